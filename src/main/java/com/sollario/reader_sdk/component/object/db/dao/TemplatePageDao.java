/*
 * Loads TemplatePage rows, either through the base class or through abstract edition and bookmark
 * queries, then attaches full TemplateArticle objects to each page. It does this by collecting the
 * guids of the page's article stubs and looking them up through the article DAO. That DAO is
 * supplied with setArticleDao, and it must be set before a page with stubs is loaded. Any
 * exception during article loading is printed and swallowed, so pages are still returned, possibly
 * without full articles.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import android.text.TextUtils;

import com.sollario.reader_sdk.component.object.content.template.TemplateArticle;
import com.sollario.reader_sdk.component.object.content.template.TemplateArticleStub;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;

import java.util.ArrayList;
import java.util.List;

public abstract class TemplatePageDao extends BaseReaderPageDao<TemplatePage> {
    private final static String TAG = "PS_" + TemplatePageDao.class.getSimpleName();

    /**
     * Null until setArticleDao is called; the page loaders below call it without a null check,
     * inside their try blocks.
     */
    private TemplateArticleDao mArticleDao;
    public abstract List<TemplatePage> getBookmarksForEdition(String editionGuid);
    public abstract List<TemplatePage> getAllBookmarks();
    public abstract List<TemplatePage> getTemplatePagesByEditionGuid(String editionGuid);

    @Override
    protected String getTableName() {
        return TemplatePage.class.getSimpleName();
    }

    public TemplateArticleDao getArticleDao() {
        return mArticleDao;
    }

    public void setArticleDao(TemplateArticleDao articleDao) {
        this.mArticleDao = articleDao;
    }


    @Override
    public List<TemplatePage> getPages(String editionGuid, String articleTemplate){
        return getPages(editionGuid, articleTemplate, false);
    }

    /**
     * The name argument is not used for filtering. With a null edition this returns every page,
     * or every bookmark when bookmarksOnly is set.
     */
    @Override
    public List<TemplatePage> getPages2(String name, boolean bookmarksOnly){
        return getPages(null, name, bookmarksOnly);
    }

    @Override
    public List<TemplatePage> getPages(String editionGuid, String name, boolean bookmarksOnly){
        List<TemplatePage> ret;
        // Without bookmarksOnly, the result is either the base query's pages or the pages of the
        // given edition.
        if(!bookmarksOnly){
            // An empty or null editionGuid widens the query to the pages of all editions.
            ret = TextUtils.isEmpty(editionGuid) ? super.getPages(null, null, false) : getTemplatePagesByEditionGuid(editionGuid);
        }else{
            // With bookmarksOnly, an empty or null editionGuid returns the bookmarks of every
            // edition.
            if(!TextUtils.isEmpty(editionGuid)) {
                ret = getBookmarksForEdition(editionGuid);
            }else{
                ret = getAllBookmarks();
            }
        }

        // One try surrounds the whole loop, so the first exception stops it. Pages handled before
        // that keep their full articles, later ones get none, and the list is still returned. A
        // null list also ends up here.
        try{
            for(TemplatePage tp : ret){
                List<TemplateArticleStub> articleStubs = tp.getArticles();
                if(articleStubs!= null && articleStubs.size()>0){
                    ArrayList<String> articleGuids = new ArrayList<String>();
                    for(TemplateArticleStub stub: articleStubs){
                        articleGuids.add(stub.getArticleGuid());
                    }
                    articleGuids.trimToSize();
                    // The articles come back sorted by orderInSection, not in stub order, and
                    // stubs whose guid has no stored article add nothing.
                    List<TemplateArticle> tas = mArticleDao.getArticlesByGuid(articleGuids);
                    tp.setFullArticles(tas);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public TemplatePage getPage(String pageGuid) {
        // Delegates with no edition and the fixed name "template".
        return getPage(null, "template", pageGuid);
    }

    @Override
    public TemplatePage getPage(String editionGuid, String name, String page) {
        // If the base lookup gives null, tp.getArticles() throws inside the try, the exception is
        // printed, and null is returned.
        TemplatePage tp = super.getPage(editionGuid, name, page);
        try{
            List<TemplateArticleStub> articleStubs = tp.getArticles();
            if(articleStubs!= null && articleStubs.size()>0){
                ArrayList<String> articleGuids = new ArrayList<String>();
                for(TemplateArticleStub stub: articleStubs){
                    articleGuids.add(stub.getArticleGuid());
                }
                articleGuids.trimToSize();
                List<TemplateArticle> tas = mArticleDao.getArticlesByGuid(articleGuids);
                tp.setFullArticles(tas);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return tp;
    }

}
