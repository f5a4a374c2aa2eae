/*
 * Shows one comic page as a zoomable image. The page model comes in through newInstance, and when
 * the view is created the fragment picks an image URL by asset type and then by resolution. Taps
 * on the image trigger a click on the fragment's container. Pinch-scale changes go to that
 * container only when it implements OnComicsScaleChangeListener. Page data lives only in a field,
 * not in arguments or saved state.
 */
package comics

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sylavel.module.comics.R
import com.sylavel.module.comics.view.OnComicsScaleChangeListener
import comicconfig.ComicsConfig
import comicmodel.ComicImage
import comicmodel.ComicPage
import me.relex.photodraweeview.PhotoDraweeView

class ComicPageFragment : Fragment() {
    private var pageData: ComicPage? = null

    fun setPageData(data: ComicPage?) {
        pageData = data
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_comic_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps this instance, and with it the page data field, across configuration changes.
        retainInstance = true

        // Read from resources, so the wanted asset type can vary by resource qualifier.
        val imageSizeWanted: String = resources.getString(R.string.comics_asset_type)
        var chosenImageUrl: String? = null
        // Null when there is no page or no image list; empty when no image has the wanted asset
        // type.
        val imagesForSize: List<ComicImage>? =
            pageData?.let { page -> page.images()?.filter { imageSizeWanted == it.assetType() } }

        // Fall back to the default asset type when nothing matches the configured one
        val imagesForType: List<ComicImage>? =
            if (imagesForSize.isNullOrEmpty()) pageData?.let { page -> page.images()?.filter { ComicsConfig.defaultAssetType() == it.assetType() } } else imagesForSize

        // Prefer the image with the preferred resolution, otherwise take the last one
        imagesForType?.let {
            // Example: resolutions A, B, C with B preferred give B's URL; with no match they give
            // C's URL; an empty list leaves the URL null.
            chosenImageUrl =
                it.firstOrNull { imageAsset -> ComicsConfig.preferredResolution() == imageAsset.resolution() }?.url() ?: it.lastOrNull()?.url()
        }

        // With no URL, the image view is left untouched.
        chosenImageUrl?.run {
            val imageView = requireView().findViewById<PhotoDraweeView>(R.id.imageViewComicImage)
            imageView.setPhotoUri(Uri.parse(chosenImageUrl))
        }

        // Assumes the root view is attached to a parent View; taps and scale changes are forwarded
        // to that container.
        val parentView = view.parent as View
        requireView().findViewById<PhotoDraweeView>(R.id.imageViewComicImage)
            .setOnViewTapListener { view, x, y ->
                performTapClick(
                    parentView,
                    view,
                    x,
                    y
                )
            }
        if (parentView is OnComicsScaleChangeListener) {
            requireView().findViewById<PhotoDraweeView>(R.id.imageViewComicImage)
                .setOnScaleChangeListener { focusX, focusY, scaleFactor ->
                    notifyScaleChange(
                        parentView,
                        this,
                        focusX,
                        focusY,
                        scaleFactor
                    )
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(data: ComicPage?): ComicPageFragment {
            val fragment = ComicPageFragment()
            fragment.setPageData(data)
            return fragment
        }

        private fun performTapClick(
            parentView: View?,
            view: View?,
            focusX: Float,
            focusY: Float
        ) {
            // The tapped view and coordinates are ignored; only the container's click fires.
            parentView?.performClick()
        }

        /**
         * Reports the image view's current scale first; the fragment view must still exist, or the
         * !! throws.
         */
        private fun notifyScaleChange(
            parentView: View,
            fragment: ComicPageFragment,
            focusX: Float,
            focusY: Float,
            scaleFactor: Float
        ) {
            (parentView as OnComicsScaleChangeListener).onScaleChange(
                fragment.view!!.findViewById<PhotoDraweeView>(R.id.imageViewComicImage).scale,
                focusX,
                focusY,
                scaleFactor
            )
        }
    }
}
