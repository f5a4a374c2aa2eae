/*
 * Shows an image gallery as a grid of rows, with two columns on phones and three on tablets. The
 * gallery is either set directly through newInstance or setGallery, or loaded by article id
 * through TcogService when the view is created. showGallery builds the rows, which are an optional
 * toolbar row, a header gallery row, a byline, one thumbnail row for each image after the first,
 * and a closing spacer. It then sets the grid's span sizes and spacing and reports the gallery to
 * the host through onStoryLoaded. The header and all thumbnails share the same image list.
 */
package app.article;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.android_analytics.AdobeAnalyticsReporter;
import com.sylavel.api.article.R;
import com.sylavel.api.article.component.BylineRow2;
import com.sylavel.api.article.component.EmptyRow;
import com.sylavel.api.article.component.ImageGalleryRow;
import com.sylavel.api.article.component.ImageRow;
import com.sylavel.api.article.component.SectionItem;
import com.sylavel.api.config.model.Section;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;

import app.article.render.DateFormatter;
import app.article.rows.EmptyToolbarRow;
import app.talsaro.TcogService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryFragment extends Fragment {

  private RecyclerView recyclerView;
  private ArticleViewAdapter adapter;
  private ArticleFragment.ArticleHost listener;
  ImageGallery gallery;
  private boolean isTablet;
  private int spanCount;
  private ImageGalleryRow headerComponent;
  private boolean showToolbar;

  // config
  private String brand;
  private String site;
  private ProgressBar progressBar;

  // load by article id
  private String articleId;

  public GalleryFragment() {
    // Required empty public constructor
  }

  /**
   * Only the flags and config strings go into the arguments. The gallery itself is kept on the
   * fragment.
   */
  public static GalleryFragment newInstance(ImageGallery gallery, boolean isTablet, String brand, String site) {
    GalleryFragment fragment = new GalleryFragment();
    Bundle b = new Bundle();
    fragment.setGallery(gallery);
    b.putBoolean("is_tablet", isTablet);
    b.putString("brand", brand);
    b.putString("site", site);
    fragment.setArguments(b);
    return fragment;
  }

  public static GalleryFragment newInstanceForArticle(String articleId, String product, boolean isTablet, String brand, String site) {
    return newInstanceWithToolbar(articleId, product, isTablet, false, brand, site);
  }

  /**
   * With an article id the gallery is fetched in onViewCreated. The toolbar flag adds an
   * EmptyToolbarRow at the top.
   */
  public static GalleryFragment newInstanceWithToolbar(String articleId, String product, boolean isTablet, boolean showToolbar, String brand, String site) {
    GalleryFragment fragment = new GalleryFragment();
    Bundle b = new Bundle();
    b.putString("article_id", articleId);
    b.putString("product", product);
    b.putBoolean("is_tablet", isTablet);
    b.putBoolean("show_toolbar", showToolbar);
    b.putString("brand", brand);
    b.putString("site", site);
    fragment.setArguments(b);
    return fragment;
  }

  public void setListener(ArticleFragment.ArticleHost listener) {
    this.listener = listener;
  }

  public void setGallery(ImageGallery gallery) {
    this.gallery = gallery;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      isTablet = getArguments().getBoolean("is_tablet");
      showToolbar = getArguments().getBoolean("show_toolbar", false);
      brand = getArguments().getString("brand");
      site = getArguments().getString("site");

      articleId = getArguments().getString("article_id");
      String product = getArguments().getString("product");
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_article, container, false);
    progressBar =  view.findViewById(R.id.progressBar);
    recyclerView = view.findViewById(R.id.articleRecyclerView);
    recyclerView.setHasFixedSize(true);

    // On tablets the rows are centred in a column of articleWidth. Example: a screen 1600 px wide
    // with a 1000 px block gives 300 px of padding on each side.
    if (isTablet) {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      int screenWidth = displayMetrics.widthPixels;
      int widthBlock = (int) getResources().getDimension(R.dimen.articleWidth);
      int sidePadding = screenWidth - widthBlock;
      if (sidePadding > 0) {
        sidePadding = sidePadding / 2;
      } else {
        // there's no point in padding below zero
        sidePadding = 0;
      }
      recyclerView.setPadding(sidePadding, 0, sidePadding, 0);
      // Rows scroll through the side padding rather than being clipped at its edge.
      recyclerView.setClipToPadding(false);
    }

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // A gallery set beforehand, or one loaded earlier while the view was gone, is shown at once.
    // Otherwise it is fetched.
    if (gallery == null) {
      loadGallery();
    } else {
      showGallery(gallery);
    }
    // Keeps the fragment instance, and so the gallery field, across configuration changes.
    setRetainInstance(true);
  }

  private void showGallery(final ImageGallery gallery) {
    progressBar.setVisibility(View.GONE);

    // Smaller screens have 2 columns, tablets have 3
    spanCount = 2;
    if (isTablet) {
      spanCount = 3;
    }

    // spanCount has to be set before the rows are built, because the full-width rows copy it.
    final List<SectionItem> components = buildComponents(gallery);
    adapter = new ArticleViewAdapter(components);

    final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
    recyclerView.setLayoutManager(layoutManager);

    // Adapter positions 0 and 1 get no gaps. Without a toolbar these are the header and the
    // byline; with one, the toolbar and the header.
    List<Integer> headersAllowed = new ArrayList<>(2);
    headersAllowed.add(0);
    headersAllowed.add(1);
    recyclerView.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.article_gallery_image_spacing), headersAllowed));

    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        if (components == null) {
          return 1;
        }
        // Full-width rows take every column, and thumbnails take one.
        return components.get(position).getSpanCount();
      }
    });

    recyclerView.setAdapter(adapter);
    if (listener != null) {
      // The host is told only after the adapter is attached, and only when a listener was set.
      listener.onStoryLoaded(gallery);
    }
  }

  private List<SectionItem> buildComponents(final ImageGallery gallery) {
    final List<SectionItem> components = new ArrayList<>();

    if (showToolbar && getContext() != null) {
      components.add(new EmptyToolbarRow(getContext()));
    }

    // The header is created before any thumbnail, but receives the image list only at the end,
    // once the list is complete.
    headerComponent = new ImageGalleryRow(getContext(), gallery, gallery.getTitle());
    headerComponent.setSpanCount(spanCount);
    components.add(headerComponent);

    SectionItem bylineRow = new BylineRow2(getContext(), gallery.getByline(), DateFormatter.format(gallery.getDateLive()),
        gallery.getOriginalSource(), gallery.getReadingTime(), null, null, false, null);
    bylineRow.setSpanCount(spanCount);
    components.add(bylineRow);

    List<Image> images = new ArrayList<>();
    int imageCount = 0;
    if (gallery.getGalleryImages() != null && !gallery.getGalleryImages().isEmpty()) {
      for (Content c : gallery.getGalleryImages()) {
        if (c instanceof Image) {
          // The first image goes only into the shared list and gets no thumbnail row. Thumbnails
          // are numbered from 1, so each row's index matches its image's place in the list.
          // Example: 4 images give thumbnails 1, 2 and 3 and a list of 4.
          if (imageCount == 0) {
            images.add((Image) c);
          } else {
            ImageRow imageRow = new ImageRow(getContext(), imageCount, (Image) c, R.layout.row_gallery_thumbnail,
                new AnalyticsListener() {
              @Override
              public void onRetry() {}

              @Override
              public void onClose() {}

              @Override
              public void onSectionClick(Section section) {}

              @Override
              public void onUrlClick(String url) {}

              @Override
              public void onLinkClick(String url) {}

              @Override
              public void onTagClick(String tag) {}

              @Override
              public void onItemAction(String item, String info, String id, String menuAction) {}

              // Of these callbacks, only trackEvent does anything: it reports the embedded asset
              // to Adobe Analytics with this fragment's brand and site.
              @Override
              public void trackEvent(String eventName, String state) {
                AdobeAnalyticsReporter.getInstance().trackEmbeddedAsset(getActivity(), brand, site, eventName, state, null);
              }

              @Override
              public boolean isEnabled() {
                return false;
              }
            });
            imageRow.setSpanCount(1);
            imageRow.setCaptionPending(true);
            components.add(imageRow);
            images.add((Image) c);
          }
          // Only Image entries are counted, so other content neither gets a row nor shifts the
          // numbering.
          imageCount++;
        }
      }
    }

    SectionItem spacer = new EmptyRow(getContext());
    spacer.setSpanCount(spanCount);
    components.add(spacer);

    headerComponent.setImages(images);
    // Each thumbnail gets the full image list, not just its own image.
    for (SectionItem s : components) {
      if (s instanceof ImageRow) {
        ((ImageRow) s).setImages(images);
      }
    }

    return components;
  }

  private void loadGallery() {
    // Without an article id nothing is fetched and the progress bar stays visible.
    if (articleId != null) {
      TcogService.loadContentDefault(getContext(), articleId, true, new Callback<Content>() {
        @Override
        public void onResponse(Call<Content> call, Response<Content> response) {
          // Only a successful response whose body is an ImageGallery is shown. Any other response,
          // or a failure, leaves the progress bar visible. Without a view (the user has left) the
          // gallery is only kept, and onViewCreated shows it if the view comes back.
          if (response.isSuccessful() && response.body() instanceof ImageGallery) {
            gallery = (ImageGallery) response.body();
            if (getView() != null) {
              showGallery(gallery);
            }
          }
        }

        @Override
        public void onFailure(Call<Content> call, Throwable t) {
          t.printStackTrace();
        }
      });
    }
  }

  private class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private List<Integer> excludedPositions;

    private SpacingDecoration(int spacing, List<Integer> excludedPositions) {
      this.spacing = spacing;
      this.excludedPositions = excludedPositions;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
      // The position is -1 for a view that has no adapter position, and such a view gets no
      // offsets.
      int pos = parent.getChildAdapterPosition(view);
      if (excludedPositions != null && excludedPositions.contains(pos)) {
        // don't allow spacing
        return;
      }
      if (pos > -1) {
        // give the view sufficient padding at the bottom, left and right, to create a gap
        // between the cells
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
        outRect.bottom = spacing;
      }
    }
  }
}
