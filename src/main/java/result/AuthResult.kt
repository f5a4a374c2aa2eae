package result

import com.auth0.android.result.Credentials

/**
 * What a finished sign-in hands back: the Auth0 credentials.
 */
typealias AuthResult = Credentials
