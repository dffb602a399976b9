/*
 * Builds one PopupWindow per manager, either from a caller's layout or from a fixed action-list
 * layout. It then shows the popup at the bottom of a view, at a given gravity, or placed relative
 * to an anchor. Each setPopView or setListPopView call replaces the stored popup and content view,
 * so one must run before any show call. Most show methods do nothing while no popup exists.
 * Dimming lowers the activity window's alpha, and the dismiss listener installed at build time
 * raises it again. Taps in the action list are routed by action string to the matching listener
 * subtype.
 */
package com.pelvetor.ayouvideo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.data.model.ActionBean;
import com.pelvetor.ayouvideo.data.model.WorkAction;

import java.util.List;

/**
 * Instances come only from getInstance, which always returns a new manager, so popup state is per
 * caller; only the static adjust offset is shared.
 */
public class PopWindowManager {
    /**
     * Position string the show overloads compare against; any other value, null included, selects
     * corner placement, or no display at all in show(View, String).
     */
    public static final String POP_CENTER = "Center";
    public static final int TRANSLATE = 1;
    private static final int ROTATE = 2;
    private static final int SCALE = 3;
    private static final int ALPHA = 4;
    /**
     * Gap in pixels between anchor and popup. Being static, it is shared by every instance: it
     * stays 0 until a centred placement sets it to 10, and corner placements then read that value.
     */
    private static int adjust;

    private Activity context;
    private PopupWindow mPopupWindow;
    private View popView;
    private int resLayout;
    private View anchorView;
    /**
     * Read by the list popup's dismiss listener to decide whether to undim; it starts true and
     * only show(boolean, View) changes it.
     */
    private boolean isBlackGround = true;

    private PopWindowManager(Activity context) {
        this.context = context;
    }

    public static PopWindowManager getInstance(Activity context) {
        return new PopWindowManager(context);
    }

    /**
     * Inflates the layout with no parent and wraps it in a focusable popup of the given size that
     * closes on outside touch. The transparent background drawable is set so that outside touches
     * can dismiss it.
     */
    public void setPopView(int resLayout, int width, int height, final OnPopViewInitCallBack callback) {
        this.popView = LayoutInflater.from(context).inflate(resLayout, null);
        mPopupWindow = new PopupWindow(popView, width, height);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        restoreBackgroundOnDismiss();
        // The callback runs after the popup exists but before it is shown, so it can bind views
        // inside popView.
        callback.onCallBack(popView);
    }

    public void setListPopView(int anchorId, final ActionListener actionListener) {
        // Delegates with an empty key for the action lookup.
        setListPopView(anchorId, "", actionListener);
    }

    /**
     * Builds a full-width bottom sheet from a fixed layout, holding the actions WorkAction returns
     * for anchorId and key plus a cancel button.
     */
    public void setListPopView(int anchorId, String key, final ActionListener actionListener, boolean visibility) {
        this.popView = LayoutInflater.from(context).inflate(R.layout.pop_work_operation_layout, null);

        mPopupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.bottomActivityAnimation);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        // Unlike restoreBackgroundOnDismiss, this undims only when isBlackGround is true: that is,
        // when show(boolean, View) was never called or was last called with true.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isBlackGround) {
                    setBackground(1.0f);
                }
            }
        });
        ListView listView = popView.findViewById(R.id.listview_work_operation_pop);
        TextView cancelText = popView.findViewById(R.id.text_cancel_operation_pop);
        // The popup is closed before onCancel runs, so the listener sees it already dismissed.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                actionListener.onCancel();
            }
        });
        // Final so the item listener below can index it by clicked position; the adapter shows the
        // same list, so positions line up.
        final List<ActionBean> actionList = WorkAction.getActionList(anchorId, key, context);
        ListAdapter adapter = new ListAdapter(context, actionList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActionBean bean = actionList.get(position);
                // Each case hides the popup, then casts the listener to the subtype owning that
                // action. The caller must pass the subtype that matches the actions for this
                // anchorId, or the cast throws ClassCastException. An unmatched action string does
                // nothing and leaves the popup open. For male and female, the bean's tag is passed
                // on.
                switch (bean.getAction()) {
                    case "Edit":
                        hide();
                        ((WorkActionListener) actionListener).onEdit();
                        break;
                    case "Delete":
                        hide();
                        ((WorkActionListener) actionListener).onDelete();
                        break;
                    case "Share":
                        hide();
                        ((WorkActionListener) actionListener).onShare();
                        break;
                    case "Save_Local":
                        hide();
                        ((WorkActionListener) actionListener).onSaveLocal();
                        break;
                    case "male":
                    case "female":
                        hide();
                        ((GenderActionListener) actionListener).onGender(bean.getTag());
                        break;
                    case "Pick_Image":
                        hide();
                        ((PickActionListener) actionListener).onPickImage();
                        break;
                    case "Pick_Video":
                        hide();
                        ((PickActionListener) actionListener).onPickVideo();
                        break;
                    case "Not_Interest":
                        hide();
                        ((UserSpaceActionListener) actionListener).onDislike();
                        break;
                    case "Black_In":
                        hide();
                        ((UserSpaceActionListener) actionListener).onBlack(false);
                        break;
                    case "Black_Out":
                        hide();
                        ((UserSpaceActionListener) actionListener).onBlack(true);
                        break;
                }
            }
        });
    }

    public void setListPopView(int anchorId, String key, final ActionListener actionListener) {
        // Delegates with visibility set to true.
        setListPopView(anchorId, key, actionListener, true);
    }

    public void setPopView(int resLayout, final OnPopViewInitCallBack callback) {
        this.popView = LayoutInflater.from(context).inflate(resLayout, null);

        int[] screens = AppUtils.getScreenSize(context);
        // Width is five twelfths of the first value from AppUtils.getScreenSize, e.g. 450 px for
        // 1080, and height wraps the content.
        mPopupWindow = new PopupWindow(popView, 5*screens[0]/12, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.update();
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        restoreBackgroundOnDismiss();
        callback.onCallBack(popView);
    }

    public boolean isShowing() {
        if (mPopupWindow != null)
            return mPopupWindow.isShowing();
        return false;
    }

    public void setOnCancelCallBack(OnCancelCallBack callBack) {
    }

    /**
     * Shows at the bottom of root without dimming; the flag is only stored so the list popup's
     * dismiss listener knows whether to undim.
     */
    public void show(boolean isBlackGround, View root) {
        if (mPopupWindow != null) {
            this.isBlackGround = isBlackGround;
            mPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);//显示popWindow
        }
    }

    /**
     * Optionally dims to half, then places the popup by anchor: centred below it for POP_CENTER,
     * otherwise at the corner calculateWindowLocation(View) picks.
     */
    public void show(View anchor, boolean isBlackGround, String position) {
        if (mPopupWindow != null) {
            if (isBlackGround)
                setBackground(0.5f);
            Point point = calculateWindowLocation(anchor, POP_CENTER.equals(position));
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, point.x, point.y);
        }
    }

    public void show(View anchor) {
        if (mPopupWindow != null) {
            setBackground(0.5f);
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public void show(View anchor, boolean isBlackGround) {
        if (mPopupWindow != null) {
            if (isBlackGround)
                setBackground(0.5f);
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    //alpha取值在0到1
    public void show(View anchor, boolean isBlackGround, float alpha) {
        if (mPopupWindow != null) {
            if (isBlackGround)
                setBackground(alpha);
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Shows, undimmed, only when position is POP_CENTER; for any other position the popup stays
     * hidden.
     */
    public void show(View anchor, String position) {
        if (mPopupWindow != null && POP_CENTER.equals(position)) {
            Point point = calculateWindowLocation(anchor, true);
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, point.x, point.y);
        }
    }

    public void show(int gravity, View root) {
        setBackground(0.6f);

        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(root, gravity, 0, 0);//显示popWindow
        }
    }

    /**
     * Same as show(int, View) except it dims to 0.5; only the argument order selects between the
     * two.
     */
    public void show(View root, int gravity) {
        setBackground(0.5f);
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(root, gravity, 0, 0);
        }
    }

    /**
     * Dims by changing the whole activity window's alpha, not the popup. Values run 0 to 1, and
     * 1.0 means undimmed. Only the dismiss listeners set in setPopView and setListPopView restore
     * it. A finishing activity is skipped.
     */
    private void setBackground(float alpha) {
        if (context instanceof Activity && !context.isFinishing()) {
            // The attributes object is changed and then set back, since setAttributes is what
            // makes the window apply the new alpha.
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.alpha = alpha;
            context.getWindow().setAttributes(lp);
        }
    }

    private void restoreBackgroundOnDismiss() {
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackground(1.0f);
            }
        });
    }

    /**
     * Centred placement lines up the popup's horizontal centre with the anchor's and puts it 10 px
     * below the anchor. Example: an anchor at x 100 of width 200 and a popup of width 300 give x =
     * 100 + 100 - 150 = 50. getWidth returns the width given at construction, so the centring
     * holds only for a popup built with a pixel width.
     */
    private Point calculateWindowLocation(View anchor, boolean centerForWindow) {
        if (centerForWindow == false) {
            return calculateWindowLocation(anchor);
        }
        adjust = 10;
        Point windowPosition = new Point();
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        int anchorLeft = anchorLocation[0];
        int anchorTop = anchorLocation[1];
        int anchorWidth = anchor.getMeasuredWidth();
        int anchorHeight = anchor.getMeasuredHeight();
        int windowX = anchorLeft + anchorWidth / 2;
        int windowY = anchorTop + anchorHeight + adjust;
        windowPosition.x = windowX - mPopupWindow.getWidth() / 2;
        windowPosition.y = windowY;
        return windowPosition;
    }

    /**
     * Corner placement puts the popup below the anchor if it fits above the screen bottom, else
     * above it. It left-aligns with the anchor if the popup fits before the right edge, else
     * right-aligns with it.
     */
    private Point calculateWindowLocation(View anchor) {
        Point windowPosition = new Point();
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        int anchorLeft = anchorLocation[0];
        int anchorTop = anchorLocation[1];
        int anchorRight = anchorLeft + anchor.getWidth();
        int anchorBottom = anchorTop + anchor.getHeight();
        int windowWidth = mPopupWindow.getWidth();
        int windowHeight = mPopupWindow.getHeight();
        // A negative height means WRAP_CONTENT or MATCH_PARENT. The content is then measured, at
        // the popup's exact width when that is positive, to get a real height for the fit test.
        if (windowHeight < 0) {
            int widthSpec = windowWidth > 0
                    ? View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            popView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            windowHeight = popView.getMeasuredHeight();
        }
        int[] screenSize = AppUtils.getScreenSize(context);
        boolean onTop = true;
        boolean onLeft = true;

        // Example: an anchor bottom of 1700 with a popup height of 300 on a 1920 px screen gives
        // 2000 > 1920, so the popup goes above the anchor.
        if (anchorBottom + windowHeight > screenSize[1]) {//下侧超过屏幕高度
            onTop = false;
        } else {
            onTop = true;
        }
        if (anchorLeft + windowWidth > screenSize[0])
            onLeft = false;
        else
            onLeft = true;

        if (onTop)
            if (onLeft) {//上左
                windowPosition.x = anchorLeft;
                windowPosition.y = anchorBottom + adjust;
            } else {//上右
                windowPosition.x = anchorRight - windowWidth;
                windowPosition.y = anchorBottom + adjust;
            }
        else {
            if (onLeft) {//下左
                windowPosition.x = anchorLeft;
                // The popup's bottom edge sits adjust pixels above the anchor's top.
                windowPosition.y = anchorTop - windowHeight - adjust;
            } else {//下右
                windowPosition.x = anchorRight - windowWidth;
                windowPosition.y = anchorTop - windowHeight - adjust;
            }
        }

        return windowPosition;
    }

    public void dismiss() {
        hide();
    }

    public void onPause() {
        // Only closes the popup; it is kept, so the same popup can be shown again later.
        hide();
    }

    /**
     * Drops the popup, so later show calls do nothing and isShowing is false until setPopView or
     * setListPopView builds a new one.
     */
    public void onDestroy() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing())
                mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private void hide() {
        // Dismissing fires the dismiss listener set at build time, which restores the window
        // alpha.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    public interface OnPopViewInitCallBack {
        void onCallBack(View popView);
    }

    public interface OnCancelCallBack {
        void onCancel();
    }

    /**
     * Type setListPopView takes; its item handler casts it to one of the abstract subtypes below,
     * depending on which action was tapped.
     */
    public interface ActionListener {
        void onCancel();
    }

    public static abstract class WorkActionListener implements ActionListener {
        public abstract void onEdit();

        public abstract void onDelete();

        public abstract void onShare();

        public abstract void onSaveLocal();
    }

    public static abstract class GenderActionListener implements ActionListener {
        public abstract void onGender(String gender);

        public abstract void onDismiss();
    }

    public static abstract class PickActionListener implements ActionListener {
        public abstract void onPickImage();

        public abstract void onPickVideo();
    }

    public static abstract class UserSpaceActionListener implements ActionListener {
        public abstract void onBlack(boolean inBlack);

        public abstract void onDislike();
    }

    /**
     * Lists the same ActionBean list the item listener indexes; item ids are simply positions.
     */
    static class ListAdapter extends BaseAdapter {
        private Context context;
        private List<ActionBean> actionList;

        ListAdapter(Context context, List<ActionBean> actionList) {
            this.context = context;
            this.actionList = actionList;
        }

        @Override
        public int getCount() {
            return actionList.size();
        }

        @Override
        public ActionBean getItem(int position) {
            return actionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListHolder holder;
            // Recycled rows reuse the holder stored in their tag, so findViewById runs once per
            // row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_work_operation_layout, parent, false);
                holder = new ListHolder();
                holder.textAction = convertView.findViewById(R.id.text_action_work_operation_item);
                convertView.setTag(holder);
            } else
                holder = (ListHolder) convertView.getTag();

            ActionBean actionBean = actionList.get(position);
            // The tag serves as both the shown text and, for gender actions, the value handed to
            // onGender.
            holder.textAction.setText(actionBean.getTag());
            holder.textAction.setTextColor(actionBean.getColor());

            return convertView;
        }

        static class ListHolder {
            TextView textAction;
        }
    }
}
