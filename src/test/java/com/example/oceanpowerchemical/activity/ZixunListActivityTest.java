/*
 * Tests the news list screen. Tabs are built from the article class list, with an extra first tab
 * "全部" for classid 0, and each class gets a ZixunListFragment that requests its list by classid. A
 * row opens the article screen, and the order switch reloads the class from page 1. The class list
 * and the article list are stubbed on different hosts, and both are registered before the activity
 * is built.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.forumserver.ForumServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.Ui;
import com.example.oceanpowerchemical.fragment.ZixunListFragment;
import com.example.oceanpowerchemical.json.ZixunItem;

import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ZixunListActivityTest extends ServerTest {

    @Test
    public void tabsAreTitledByClassAndATapShowsThatPage() {
        server.put("api.forum.example/index.php/api/Article/getArticleClassList",
                "{\"code\":200,\"data\":[{\"cid\":3,\"classname\":\"化工\"},{\"cid\":4,\"classname\":\"环保\"}]}");
        ZixunListActivity activity = Robolectric.buildActivity(ZixunListActivity.class,
                new Intent().putExtra("title", "资讯")).setup().get();
        // The tab row is the first child of the title container. It holds "全部" plus one tab per
        // class, so two classes give 3 tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.title)).getChildAt(0);
        waitFor(() -> tabs.getChildCount() == 3);
        String[] titles = {"全部", "化工", "环保"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        // Tapping the third tab moves the pager to index 2. Moving the pager to index 1 makes the
        // tab at that index bold.
        clickText(tabs, "环保");
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(Typeface.BOLD, ((TextView) tabs.getChildAt(1)).getTypeface().getStyle());
    }

    static final String LIST = "api.chemforum.example/index.php/api/Article/get_article_list";
    /**
     * A format string: %s becomes the row title, so one stub can be told apart from a later one.
     */
    static final String NEWS = "{\"code\":200,\"list\":[{\"tid\":\"61\",\"title\":\"%s\",\"name\":\"化工网\","
            + "\"imglink\":\"https://images.forum.example/z.png\",\"ctime\":1700000000}]}";

    private ZixunListActivity open() {
        // A single class, cid 3, so pages exist for cid 0 and cid 3.
        server.put("api.forum.example/index.php/api/Article/getArticleClassList",
                "{\"code\":200,\"data\":[{\"cid\":3,\"classname\":\"行业\"}]}");
        server.put(LIST, String.format(NEWS, "资讯一"));
        return Robolectric.buildActivity(ZixunListActivity.class, new Intent().putExtra("title", "资讯")).setup().get();
    }

    /** The page of this class, once its list has rows. */
    private static View page(ZixunListActivity activity, int cid) {
        // Scans the manager's fragments for the list page whose cid argument matches, then waits
        // until its list has a row. An AssertionError is thrown if no page matches.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZixunListFragment && f.getArguments().getInt("cid") == cid) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_list);
                waitFor(() -> rv.getAdapter().getItemCount() > 0);
                return f.getView();
            }
        }
        throw new AssertionError("no list of class " + cid);
    }

    private static String title(RecyclerView rv) {
        // Reads the first row, so the list must not be empty.
        return ((ZixunItem.DataBean) ((BaseQuickAdapter) rv.getAdapter()).getData().get(0)).getTitle();
    }

    @Test
    public void listsNewsByClassAndARowOpensTheArticle() {
        ZixunListActivity activity = open();
        assertEquals("资讯", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView all = page(activity, 0).findViewById(R.id.rv_list);
        // Called only to wait for the class 3 list, so its request is recorded before the scan
        // below.
        page(activity, 3);
        // The TreeSet sorts the classid values and drops repeats, so request order and repeated
        // loads don't change "[0, 3]".
        TreeSet<String> classes = new TreeSet<>();
        for (ForumServer.Request r : server.requests()) {
            if (r.path.endsWith("get_article_list")) {
                classes.add(r.params.get("classid"));
            }
        }
        assertEquals("[0, 3]", classes.toString());

        // Earlier started intents are cleared, so the intent read next comes from this tap.
        Ui.forgetStarted();
        Ui.tap(all, 0);
        Intent article = Ui.started();
        assertEquals(ZixunInfoActivity.class.getName(), article.getComponent().getClassName());
        // The tid arrives as the JSON string "61" and is sent as the int extra 61. The default of
        // -1 would show that it is missing.
        assertEquals(61, article.getIntExtra("tid", -1));
        assertEquals("资讯一", article.getStringExtra("title"));
        assertEquals("ZixunList", article.getStringExtra("From"));
    }

    @Test
    public void theOtherOrderReloadsTheClassFromItsFirstPage() {
        ZixunListActivity activity = open();
        View page = page(activity, 0);
        RecyclerView all = page.findViewById(R.id.rv_list);
        // The new stub is in place before the click, and the clear drops earlier requests, so
        // request("get_article_list") finds the reload.
        server.put(LIST, String.format(NEWS, "热门资讯"));
        server.clear();
        page.findViewById(R.id.sub_tv_title2).performClick();
        ForumServer.Request reload = request("get_article_list");
        // sub_tv_title2 switches displayorder to 1, keeps classid 0 and restarts at page 1.
        assertEquals("1", reload.params.get("displayorder"));
        assertEquals("0", reload.params.get("classid"));
        assertEquals("1", reload.params.get("page"));
        waitFor(() -> "热门资讯".equals(title(all)));
        // The reload replaces the rows rather than appending to them, so there is still one row.
        assertEquals(1, ((BaseQuickAdapter) all.getAdapter()).getData().size());
    }
}
