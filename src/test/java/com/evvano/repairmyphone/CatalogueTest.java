/*
 * Walks the catalogue screens end to end against BackendStub. A bottom bar item opens a family's
 * brand list; tapping the first brand stores its name under prefiphone and opens the model list;
 * tapping the first model stores prefmodelname and prefmodelid and opens ProblemActivity. Other
 * tests cover the not-found state of a family without brands, where Back and Up lead from each
 * screen, the toast for a reply that is not JSON, and that the image adapters put the launcher
 * icon back when a rebound row has no image.
 */
package com.evvano.repairmyphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvano.repairmyphone.Activity.AndroidModels;
import com.evvano.repairmyphone.Activity.AndroidPhone;
import com.evvano.repairmyphone.Activity.IPadActivity;
import com.evvano.repairmyphone.Activity.IPhoneModelList;
import com.evvano.repairmyphone.Activity.IWatchActivity;
import com.evvano.repairmyphone.Activity.IphoneMobile;
import com.evvano.repairmyphone.Activity.ProblemActivity;
import com.evvano.repairmyphone.Activity.RepairNavigation;
import com.evvano.repairmyphone.Adapter.AndroidModelAdapter;
import com.evvano.repairmyphone.Adapter.IphoneBrandAdapter;
import com.evvano.repairmyphone.Adapter.IphoneModelAdapter;
import com.evvano.repairmyphone.Model.Brand;
import com.evvano.repairmyphone.Model.Model;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class CatalogueTest extends AppTestCase {

    /** From the bottom bar item to the family's brand list, then to the first brand's models. */
    private Activity brandToModels(int item, Class<?> brandScreen, int listId, String brand, Class<?> modelScreen)
            throws Exception {
        // Selecting a bottom bar item is what starts the brand screen, so follow reads the next
        // intent from nav.
        RepairNavigation nav = start(RepairNavigation.class);
        ((BottomNavigationView) nav.findViewById(R.id.navigationview)).setSelectedItemId(item);
        Activity brands = follow(nav);
        assertEquals(brandScreen, brands.getClass());
        RecyclerView list = rows(brands, listId);
        // The expected brand is whatever BackendStub serves first for that family.
        assertEquals(brand, rowText(list, 0, R.id.brandtxt));
        list.getChildAt(0).performClick();
        // The brand name has to be stored before the model screen is checked.
        assertEquals(brand, prefs.getString("prefiphone", ""));
        Activity models = follow(brands);
        assertEquals(modelScreen, models.getClass());
        return models;
    }

    private void modelOpensProblem(Activity models, String model, String serviceUid) throws Exception {
        RecyclerView list = rows(models, R.id.androidview);
        assertEquals(model, rowText(list, 0, R.id.brandtxt));
        list.getChildAt(0).performClick();
        assertEquals(ProblemActivity.class, nextScreen(models));
        assertEquals(model, prefs.getString("prefmodelname", ""));
        // serviceUid is the model's id as the backend sends it, e.g. "101" for iPhone 15.
        assertEquals(serviceUid, prefs.getString("prefmodelid", ""));
    }

    @Test
    public void iphoneBrandThenModelOpensRepairForm() throws Exception {
        Activity models = brandToModels(R.id.iphone, IphoneMobile.class, R.id.androidview, "iPhone 15 Series", IPhoneModelList.class);
        modelOpensProblem(models, "iPhone 15", "101");
    }

    @Test
    public void androidBrandThenModelOpensRepairForm() throws Exception {
        Activity models = brandToModels(R.id.android, AndroidPhone.class, R.id.androidview, "Samsung", AndroidModels.class);
        modelOpensProblem(models, "Galaxy S23", "401");
    }

    @Test
    public void ipadBrandListsItsModels() throws Exception {
        // iPad and Watch brands open AndroidModels, the same model screen the Android family uses.
        Activity models = brandToModels(R.id.ipad, IPadActivity.class, R.id.ipadview, "iPad Pro", AndroidModels.class);
        modelOpensProblem(models, "iPad Pro 11-inch", "201");
    }

    @Test
    public void iwatchBrandListsItsModels() throws Exception {
        Activity models = brandToModels(R.id.iwatch, IWatchActivity.class, R.id.iwatchview, "Apple Watch Series", AndroidModels.class);
        modelOpensProblem(models, "Apple Watch Series 9", "301");
    }

    @Test
    public void familyWithoutBrandsShowsNotFoundInsteadOfList() throws Exception {
        // A family name the backend has no brands for, so both screens receive an empty list and
        // the toast quotes the name: "No brands found for Tablet".
        prefs.edit().putString("prefmenutitle", "Tablet").apply();
        for (Activity screen : new Activity[] {start(IPadActivity.class), start(IWatchActivity.class)}) {
            boolean ipad = screen instanceof IPadActivity;
            View image = screen.findViewById(ipad ? R.id.ipadnotfound : R.id.iwatchnotfound);
            // The not-found image turns visible only once the empty reply arrives, so the test
            // waits on it before asserting.
            waitFor(() -> image.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.findViewById(ipad ? R.id.ipadview : R.id.iwatchview).getVisibility());
            assertEquals("No brands found for Tablet", toast());
        }
    }

    @Test
    public void backAndUpLeadWhereEachScreenSays() throws Exception {
        // Each pair is a screen and the screen that both Back and Up must start from it.
        Class<?>[][] routes = {
                {IphoneMobile.class, RepairNavigation.class}, {IPhoneModelList.class, IphoneMobile.class},
                {AndroidPhone.class, RepairNavigation.class}, {AndroidModels.class, AndroidPhone.class},
                {IPadActivity.class, RepairNavigation.class}, {IWatchActivity.class, RepairNavigation.class},
                {ProblemActivity.class, RepairNavigation.class}};
        for (Class<?>[] route : routes) {
            @SuppressWarnings("unchecked")
            Activity back = start((Class<? extends Activity>) route[0]);
            back.onBackPressed();
            // The screen's name is the assert message, so a failure names the route that broke.
            assertEquals(route[0].getSimpleName(), route[1], nextScreen(back));
            // A fresh instance for Up, so it cannot see the intent that Back queued on the first
            // one.
            Activity up = start((Class<? extends Activity>) route[0]);
            ((androidx.appcompat.app.AppCompatActivity) up).onSupportNavigateUp();
            assertEquals(route[0].getSimpleName(), route[1], nextScreen(up));
        }
    }

    @Test
    public void brandReplyThatIsNotJsonShowsAnError() throws Exception {
        answerWithHtml();
        for (Class<? extends Activity> screen : List.of(IphoneMobile.class, IWatchActivity.class)) {
            // Counting toasts rather than reading the latest one makes the wait end only on a
            // toast raised after this screen starts.
            int shown = ShadowToast.shownToastCount();
            start(screen);
            waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(screen.getSimpleName(), "Invalid server response", toast());
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void rowWithoutImageDropsTheImageOfTheRowBefore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Row A has both image keys and row B has neither; the same JSON serves Brand and Model,
        // and %1$s fills both image fields with one URL.
        String rows = "[{\"brand_name\":\"A\",\"model_name\":\"A\",\"b_image\":\"%1$s\",\"m_image\":\"%1$s\"},"
                + "{\"brand_name\":\"B\",\"model_name\":\"B\"}]";
        // The image URL points at BackendStub, so Picasso really loads a picture for row A.
        String json = String.format(rows, backend.url() + "/placeholder.png");
        ArrayList<Brand> brands = new Gson().fromJson(json, new TypeToken<ArrayList<Brand>>() {}.getType());
        ArrayList<Model> models = new Gson().fromJson(json, new TypeToken<ArrayList<Model>>() {}.getType());
        RecyclerView.Adapter[] adapters = {new IphoneBrandAdapter(context, brands),
                new IphoneModelAdapter(context, models), new AndroidModelAdapter(context, models)};
        for (RecyclerView.Adapter adapter : adapters) {
            // The FrameLayout is only the parent used to inflate the row; view type 0 is passed
            // for each adapter.
            RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(context), 0);
            ImageView picture = row.itemView.findViewById(R.id.brandimg);
            adapter.bindViewHolder(row, 0);
            waitFor(() -> { // Picasso hands its results over after a delay, so the clock moves on
                ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
                // Done once the drawable is no longer ic_launcher, meaning row A's picture has
                // reached the view.
                return shadowOf(picture.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher;
            });
            // Rebinding the same holder to row B, which has no image, must show ic_launcher again
            // instead of keeping row A's picture.
            adapter.bindViewHolder(row, 1);
            assertEquals(R.mipmap.ic_launcher, shadowOf(picture.getDrawable()).getCreatedFromResId());
        }
    }
}
