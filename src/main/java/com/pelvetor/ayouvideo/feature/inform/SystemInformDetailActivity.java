/*
 * Shows one system notice handed over in the intent and keeps its detail locally. init reads the
 * record from the "data" extra, fills in the title, date and description, and posts an
 * InformUpdateEvent for an unread record. loadData skips the request when MsgDetailManager already
 * holds a detail for that msg_id, and otherwise stores the reply under that id. Both steps share
 * mRecord, so loadData depends on init having run first.
 */
package com.pelvetor.ayouvideo.feature.inform;

import android.widget.TextView;

import com.pelvetor.ayouui.greendao.dao.InformRecord;
import com.pelvetor.ayouui.greendao.dao.MsgDetail;
import com.pelvetor.ayouui.greendao.manager.MsgDetailManager;
import com.pelvetor.ayouui.util.DateUtils;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.bean.IMessage;
import com.pelvetor.ayouvideo.data.eventbus.InformUpdateEvent;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.trello.rxlifecycle3.android.ActivityEvent;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统通知详情。列表通过 "data" 传入消息记录
 */
public class SystemInformDetailActivity extends ToolbarActivity {

    private InformRecord mRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_inform_detail;
    }

    @Override
    protected String getToolbarTitle() {
        return "系统通知";
    }

    @Override
    protected void init() {
        // A missing extra gives null here; the early return ends the activity before any view is
        // filled from a null record.
        mRecord = (InformRecord) getIntent().getSerializableExtra("data");
        if (mRecord == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.text_title_sid)).setText(mRecord.getMsg_title());
        ((TextView) findViewById(R.id.text_date_sid)).setText(DateUtils.formatDateToMd(mRecord.getMsg_time()));
        ((TextView) findViewById(R.id.text_desc_sid)).setText(mRecord.getMsg_desc());
        // 未读消息交给系统消息列表标记已读
        if (!mRecord.getIsRead()) {
            EventBus.getDefault().post(new InformUpdateEvent(mRecord.getMsg_id()));
        }
    }

    /**
     * 每条消息的详情只向服务端请求一次，之后按消息 id 记在本地
     */
    @Override
    protected void loadData() {
        // Also covers the case where init finished the activity because the record was missing.
        if (mRecord == null || MsgDetailManager.query(mRecord.getMsg_id()) != null) {
            return;
        }
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("msg_id", mRecord.getMsg_id())
                .build();
        // Bound to DESTROY through rxlifecycle, so a reply that arrives after the activity is
        // destroyed is not delivered to this observer.
        HttpServiceFactory.getApiInstance().getMessageDetail(body)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<IMessage>() {
                    @Override
                    public void onSuccess(IMessage message) {
                        // A null reply or detail still stores an empty MsgDetail, so the id counts
                        // as fetched and the server is not asked again.
                        MsgDetail detail = message == null || message.getMsg_detail() == null
                                ? new MsgDetail() : message.getMsg_detail();
                        // Uses the record's id rather than any id in the reply, so a later query
                        // by mRecord's msg_id finds this row.
                        detail.setMsg_id(mRecord.getMsg_id());
                        MsgDetailManager.insert(detail);
                    }

                    // On failure nothing is stored, so the next time this notice is opened the
                    // request is tried again.
                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });
    }
}
