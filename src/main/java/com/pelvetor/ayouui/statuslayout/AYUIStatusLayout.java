/*
 * Overlays a loading, error, empty or shield view on top of the children declared in XML, or shows
 * those children alone. Each overlay's layout resource comes from an XML attribute with a bundled
 * default, and the view is inflated on first use or supplied through a setter. mCurStatus records
 * which overlay is attached. Each show method removes that overlay through returnNormal, hides or
 * reveals the XML children, and adds and fronts its own view. The XML children are only hidden or
 * shown once onFinishInflate has collected them.
 */
package com.pelvetor.ayouui.statuslayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelvetor.ayouui.R;

import java.util.ArrayList;
import java.util.List;

/**
 *状态布局
 */
public class AYUIStatusLayout extends FrameLayout {

    /**
     * Status codes held in mCurStatus; STATUS_SHIELD is declared at the bottom of the class.
     */
    private static final int STATUS_LOADING = 2;//加载中
    private static final int STATUS_ERROR = 3;//错误
    private static final int STATUS_EMPTY = 4;//空
    private static final int STATUS_NORMAL = 1;//正常
	/**
	 * Starts as normal, so a first showContent call returns without doing anything.
	 */
	private int mCurStatus = STATUS_NORMAL;
    private View mShieldView;
    private View mErrorView;
    private View mEmptyView;
    private View mLoadingView;
	private int mShieldLayoutId;
    private int mErrorLayoutId;
    private int mEmptyLayoutId;
    private int mLoadingLayoutId;
    /**
     * Filled by onFinishInflate; overlays added later by the show methods are not in it.
     */
    private List<View> mContentView;

    public AYUIStatusLayout(Context context) {
        this(context, null);
    }

    public AYUIStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AYUIStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each resource id falls back to a bundled layout when its attribute is absent; the
        // TypedArray is recycled once all four are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AYUIStatusLayout);
	    mLoadingLayoutId = array.getResourceId(R.styleable.AYUIStatusLayout_ayouui_status_loading,
			    R.layout.ayouui_status_layout_loading);
	    mErrorLayoutId = array.getResourceId(R.styleable.AYUIStatusLayout_ayouui_status_error,
			    R.layout.ayouui_status_layout_error);
	    mEmptyLayoutId = array.getResourceId(R.styleable.AYUIStatusLayout_ayouui_status_empty,
			    R.layout.ayouui_status_layout_empty);
	    mShieldLayoutId =array.getResourceId(R.styleable.AYUIStatusLayout_ayouui_status_shield,
			    R.layout.ayouui_status_layout_shield);
        mContentView = new ArrayList<>();
        array.recycle();

    }

    /**
     * Inflates at once with no parent, so the root's XML layout params are dropped; the show
     * methods supply params when adding. The new view replaces any earlier one for the next
     * showError.
     */
    public void setErrorView(int errorLayoutId) {
        mErrorView = LayoutInflater.from(getContext()).inflate(errorLayoutId, null);
    }

    public void setEmptyView(int emptyLayoutId) {
        mEmptyView = LayoutInflater.from(getContext()).inflate(emptyLayoutId, null);
    }

    public void setLoadingView(int loadingLayoutId) {
        mLoadingView = LayoutInflater.from(getContext()).inflate(loadingLayoutId, null);
    }

    /**
     * Unlike the other int setters, this also stores the id, but showShield uses the view inflated
     * here as long as it is non-null.
     */
    public void setShieldLayoutId(int shieldLayoutId) {
	    this.mShieldLayoutId = shieldLayoutId;
	    mShieldView = LayoutInflater.from(getContext()).inflate(shieldLayoutId, null);
    }

	private void setChildLayout(int emptyLayoutId) {
	}

	/**
	 * A view set here is used as given at the next matching show call, instead of inflating the
	 * layout id.
	 */
	public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
    }

    public void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;
    }

    public void setErrorView(View errorView) {
        this.mErrorView = errorView;
    }

	public void setShieldView(View shieldView) {
		this.mShieldView = shieldView;
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML children are listed once here and kept for the layout's life, re-attaches
        // included.
        int childCount = getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                mContentView.add(getChildAt(i));
            }
        }
    }

    /**
     * Returns early when already loading, because adding mLoadingView again while this layout is
     * still its parent would make addView throw. Otherwise it removes the old overlay, hides
     * content, inflates the loading view if needed and adds it last.
     */
    public void showLoading() {
        if (mCurStatus == STATUS_LOADING) {
            return;
        }
        returnNormal();
        hideContentViews();
        mCurStatus = STATUS_LOADING;
        if (null == mLoadingView) {
            mLoadingView = LayoutInflater.from(getContext()).inflate(mLoadingLayoutId,null);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(mLoadingView,params);
        bringChildToFront(mLoadingView);
    }

    public void showError() {
        if (mCurStatus == STATUS_ERROR) {
            return;
        }
        returnNormal();
        hideContentViews();
        mCurStatus = STATUS_ERROR;
        if (null == mErrorView) {
            mErrorView = LayoutInflater.from(getContext()).inflate(mErrorLayoutId,null);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.addView(mErrorView,params);
        bringChildToFront(mErrorView);
        // The retry listener is attached when the error view is shown, so setOnRetryClickListener
        // must come before showError to reach that view; layouts without R.id.id_error_retry_view
        // get no listener.
        View retry = mErrorView.findViewById(R.id.id_error_retry_view);
        if (null != retry) {
            retry.setOnClickListener(mRetryClickListener);
        }
    }

    public void showEmpty() {
        if (mCurStatus == STATUS_EMPTY) {
            return;
        }
        returnNormal();
        hideContentViews();
        mCurStatus = STATUS_EMPTY;
        if (null == mEmptyView) {
            mEmptyView = LayoutInflater.from(getContext()).inflate(mEmptyLayoutId,null);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.addView(mEmptyView,params);
        bringChildToFront(mEmptyView);
    }

	public void showShield() {
		if (mCurStatus == STATUS_SHIELD) {
			return;
		}
		returnNormal();
		hideContentViews();
		mCurStatus = STATUS_SHIELD;
		if (null == mShieldView) {
			mShieldView = LayoutInflater.from(getContext()).inflate(mShieldLayoutId,null);
		}
		// Passes width and height directly, with no gravity, unlike the other overlays.
		this.addView(mShieldView,ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bringChildToFront(mShieldView);
	}

    /**
     * Removes whichever overlay is attached and makes the XML children visible again.
     */
    public void showContent() {
        if (mCurStatus == STATUS_NORMAL) {
            return;
        }
        returnNormal();
        mCurStatus = STATUS_NORMAL;
        showContentViews();
    }

    /**
     * Detaches only the overlay matching mCurStatus, so callers run it before assigning the new
     * status; in the normal status nothing is removed.
     */
    private void returnNormal() {
        switch (mCurStatus) {
            case STATUS_NORMAL:
                break;
            case STATUS_LOADING:
                this.removeView(mLoadingView);
                break;
            case STATUS_EMPTY:
                this.removeView(mEmptyView);
                break;
            case STATUS_ERROR:
                this.removeView(mErrorView);
                break;
	        case STATUS_SHIELD:
		        this.removeView(mShieldView);
		        break;
            default:
                break;
        }
    }

    private void showContentViews() {
        if (null == mContentView || mContentView.isEmpty()) {
            return;
        }
        for (int i = 0; i < mContentView.size(); i++) {
            mContentView.get(i).setVisibility(VISIBLE);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the content keeps taking up its space in the layout
     * beneath the overlay.
     */
    private void hideContentViews() {
        if (null == mContentView || mContentView.isEmpty()) {
            return;
        }
        for (int i = 0; i < mContentView.size(); i++) {
            mContentView.get(i).setVisibility(INVISIBLE);
        }
    }

    /**
     * Null until setOnRetryClickListener is called; showError attaches whatever it holds at that
     * moment.
     */
    private OnClickListener mRetryClickListener;

    public void setOnRetryClickListener(OnClickListener listener) {
        this.mRetryClickListener = listener;
    }

    private static final int STATUS_SHIELD = 5;//屏蔽
}
