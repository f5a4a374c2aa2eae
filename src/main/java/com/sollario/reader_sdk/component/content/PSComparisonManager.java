package com.sollario.reader_sdk.component.content;

import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Brings the editions a server list gives up to date with those stored on the device: a stored
 * edition keeps its downloaded and bookmarked state, its folder and its pages, unless the server
 * copy changed since (a later lastModified), in which case the server copy is taken as it is.
 */
public class PSComparisonManager implements IComparisonManager {

    protected final IContentManager mContentManager;

    public PSComparisonManager(IContentManager contentManager) {
        mContentManager = contentManager;
    }

    @Override
    public void compareEditions(List<ReaderEdition> editions, IContentManager.IContentListListener<List<ReaderEdition>> listener) {
        // A null or empty list goes straight back, null staying null, with no database query.
        if (editions == null || editions.isEmpty()) {
            if (listener != null) listener.deliverContent(editions);
            return;
        }
        List<String> ids = new ArrayList<>();
        for (ReaderEdition e : editions) {
            // The database is asked by edition guid when there is one, else by id, while matching
            // in compare uses getId.
            ids.add(e.getEditionGuid() != null ? e.getEditionGuid() : e.getId());
        }
        mContentManager.getEditionListFromDb(ids, new IContentManager.IContentListListener<List<PageCollection>>() {
            @Override
            public void deliverContent(List<PageCollection> stored) {
                // Only a successful read is compared; a failed one passes the error on and
                // delivers no list.
                if (listener != null) listener.deliverContent(compare(editions, stored));
            }

            @Override
            public void failed(ContentException e) {
                if (listener != null) listener.failed(e);
            }
        });
    }

    protected List<ReaderEdition> compare(List<ReaderEdition> editions, List<PageCollection> stored) {
        Map<String, ReaderEdition> byId = new HashMap<>();
        if (stored != null) {
            for (PageCollection c : stored) {
                // Only stored ReaderEditions can match; other collections are skipped, and on a
                // repeated id the last one wins.
                if (c instanceof ReaderEdition) byId.put(c.getId(), (ReaderEdition) c);
            }
        }
        // One entry per server edition, in the server's order.
        List<ReaderEdition> result = new ArrayList<>();
        for (ReaderEdition e : editions) {
            ReaderEdition local = byId.get(e.getId());
            // Equal timestamps keep the stored state: stored 1000 with server 1000 merges, server
            // 1001 replaces it.
            if (local != null && local.getLastModified() >= e.getLastModified()) {
                ReaderEdition merged = new ReaderEdition(e);
                merged.mergeWith(local);
                result.add(merged);
            } else {
                result.add(e);
            }
        }
        return result;
    }
}
