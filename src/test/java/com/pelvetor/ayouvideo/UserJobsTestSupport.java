package com.pelvetor.ayouvideo;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelvetor.ayouvideo.bean.account.MyCenterBean;
import com.pelvetor.ayouvideo.http.repository.UserSpaceRepository;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.service.HttpHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the user-centre, user-space and profile tests share: popup rows, dialog buttons, toasts, fragments, the server's counters. */
abstract class UserJobsTestSupport extends ServerTestSupport {

    /** Clicks the row with this text in the latest list popup (PopWindowManager). */
    static void popupRow(String text) {
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview_work_operation_pop);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.contentEquals(((TextView) row.findViewById(R.id.text_action_work_operation_item)).getText())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no popup row " + text);
    }

    /** Presses "确定" in the latest AYOUAlertDialog and returns its title. */
    static String confirm() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        String title = ((TextView) d.findViewById(R.id.ayou_alert_title)).getText().toString();
        d.findViewById(R.id.ayou_alert_confirm).performClick();
        return title;
    }


    static void texts(View v, StringBuilder s) {
        if (v instanceof TextView) s.append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
    }

    /** The first fragment of this class among the host's fragments and their children. */
    static <T extends Fragment> T fragment(FragmentActivity host, Class<T> cls) {
        return find(host.getSupportFragmentManager(), cls);
    }

    static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) return child;
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The counters and relations the server now holds for this user, seen by the logged-in user. */
    static MyCenterBean center(String userId) {
        return HttpHelper.get().create(UserSpaceRepository.class).getUserCenter(new RequestBodyGenerater.Builder()
                .put("user_id", userId).build()).blockingFirst().getData();
    }
}
