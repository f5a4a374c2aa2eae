/*
 * Shows one gallery page. newInstance puts the image URL and caption into the fragment's argument
 * bundle, and onCreateView reads them back to load the image with Glide and to fill or hide the
 * caption.
 */
package gallery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.smedia.newspaper.ncntnews.R;

/** One full-screen gallery page: the image at its URL with its caption under it. */
public class ImageFragment extends Fragment {
    private static final String ARG_URL = "arg_url";
    private static final String ARG_CAPTION = "arg_caption";

    /**
     * Keeping the values in arguments rather than in fields means they survive the system
     * recreating the fragment, since the bundle is restored with it.
     */
    public static ImageFragment newInstance(String url, String caption) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_CAPTION, caption);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_image, container, false);
        String url = requireArguments().getString(ARG_URL);
        String caption = requireArguments().getString(ARG_CAPTION);
        ImageView image = view.findViewById(R.id.image);
        // With a null URL nothing is loaded, and the image view keeps whatever its layout gives
        // it.
        if (url != null) {
            Glide.with(this).load(url).into(image);
        }
        TextView captionText = view.findViewById(R.id.caption);
        captionText.setText(caption);
        captionText.setVisibility(TextUtils.isEmpty(caption) ? View.GONE : View.VISIBLE);
        return view;
    }
}
