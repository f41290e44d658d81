package com.vallarex.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.distribution.dialog.AlterDialog;
import com.vallarex.distribution.widget.LoadingLayout;
import com.vallarex.recyclerview.QudianLinearlayoutManager;
import com.vallarex.recyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The widgets' rules that the screens rest on, and every layout inflating. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        List<String> failed = new ArrayList<>();
        // The path is taken from the working directory; if the folder is missing, list() gives
        // null and the loop throws.
        for (String file : new File("src/main/res/layout").list()) {
            // Drops ".xml" to find the R.layout field. A file with no matching field throws
            // NoSuchFieldException and fails the test at once.
            Field field = R.layout.class.getField(file.substring(0, file.length() - ".xml".length()));
            try {
                // A parent is passed but not attached, so the root's layout params are resolved.
                assertNotNull(activity.getLayoutInflater().inflate(field.getInt(null), new FrameLayout(activity), false));
            } catch (RuntimeException e) {
                failed.add(field.getName() + ": " + e);
            }
        }
        // All failures are gathered first, so one run reports every broken layout.
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void loadingLayoutShowsOneStateAtATimeAndRetries() {
        LoadingLayout layout = new LoadingLayout(activity);
        View content = new View(activity);
        layout.addView(content);
        int[] taps = new int[2];
        layout.setStateClickListener(v -> taps[0]++);
        layout.setEmptyClickListener(v -> taps[1]++);

        // Each state hides the others and the content.
        layout.showLoading();
        assertEquals(1, visibleChildren(layout).size());
        assertEquals(View.GONE, content.getVisibility());
        layout.showEmpty("nothing here");
        List<View> shown = visibleChildren(layout);
        assertEquals(1, shown.size());
        // A tap on the empty view goes to the empty listener only; the assertions below count one
        // tap each.
        shown.get(0).performClick();
        layout.showState();
        shown = visibleChildren(layout);
        assertEquals(1, shown.size());
        shown.get(0).performClick();
        assertEquals(1, taps[0]);
        assertEquals(1, taps[1]);
        layout.showContent();
        assertEquals(List.of(content), visibleChildren(layout));
    }

    @Test
    public void xRecyclerViewAsksForMoreAtTheEndUntilNoMore() {
        XRecyclerView list = new XRecyclerView(activity);
        list.setLayoutManager(new QudianLinearlayoutManager(activity));
        int[] loads = new int[1];
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        // Lays the list out so its three rows and the footer are on screen before the scroll state
        // is sent.
        shadowOf(Looper.getMainLooper()).idle();

        // Going idle with the end in view asks for one more page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
        list.setNoMore(true, true);
        // After no-more is set and the load is marked complete, going idle at the end asks for
        // nothing.
        list.loadMoreComplete();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
    }

    @Test
    public void alterDialogButtonsReachTheCallBack() {
        List<String> calls = new ArrayList<>();
        AlterDialog.CallBack callBack = new AlterDialog.CallBack() {
            @Override
            public void onNegative() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        // A new dialog for each button, so each tap is checked against one callback.
        for (int button : new int[]{R.id.tv_confirm, R.id.tv_cancel}) {
            AlterDialog dialog = AlterDialog.newInstance("Delete", "Sure?", "OK", "Cancel", callBack);
            dialog.show(activity.getSupportFragmentManager(), "alter");
            shadowOf(Looper.getMainLooper()).idle();
            dialog.getView().findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The confirm button reaches onNegative and the cancel button reaches onCancel, in that
        // order.
        assertEquals(List.of("confirm", "cancel"), calls);
    }

    private static List<View> visibleChildren(ViewGroup group) {
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(group.getChildAt(i));
            }
        }
        return shown;
    }
}
