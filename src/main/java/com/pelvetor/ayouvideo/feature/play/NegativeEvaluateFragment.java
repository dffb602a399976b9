/*
 * The dislike feedback page of the rating flow. Three checkboxes add or remove improvement codes
 * 1, 2 and 3 in sugList, and send posts a "dislike" rating carrying that list. On success the
 * fragment posts the result-page event so the host pager moves on. Back posts type 0, which closes
 * the activity. sugList is created in loadData, which must run before any checkbox is toggled.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseLazyFragment;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.data.eventbus.EvaluateEvent;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class NegativeEvaluateFragment extends BaseLazyFragment {

    @BindView(R.id.check_step_evaluate)
    CheckBox checkStep;
    @BindView(R.id.check_quality_evaluate)
    CheckBox checkQuality;
    @BindView(R.id.check_information_evaluate)
    CheckBox checkInformation;

    private String mStoryId;
    private String mClipId;
    /**
     * Holds improvement codes with no duplicates, as long as each checkbox toggles strictly
     * between checked and unchecked.
     */
    private List<Integer> sugList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_negative_evaluate;
    }

    @Override
    protected void init(View view) {
        checkStep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The step code is inserted at the front while the others are appended. For
                    // example, checking quality, then information, then step gives [1, 2, 3], and
                    // checking information and then quality gives [3, 2].
                    sugList.add(0, 1);
                } else {
                    // Boxing to Integer removes the element by value. remove(1) on an int would
                    // remove the element at index 1 instead.
                    sugList.remove(Integer.valueOf(1));
                }

            }
        });

        checkQuality.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sugList.add(2);
                } else {
                    sugList.remove(Integer.valueOf(2));
                }
            }
        });

        checkInformation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sugList.add(3);
                } else {
                    sugList.remove(Integer.valueOf(3));
                }
            }
        });
    }

    @Override
    public void loadData() {
        Bundle args = getArguments();
        if (args == null)
            return;

        mStoryId = args.getString("story_id");
        mClipId = args.getString("clip_id");
        sugList = new ArrayList<>();
    }


    @OnClick(R.id.text_send_callback_evaluate)
    public void onClick() {
        sendComment();
    }

    @OnClick(R.id.relative_back_negative)
    public void onBack() {
        EventBus.getDefault().post(new EvaluateEvent(0));
    }

    /**
     * The list is sent as it stands at the moment of the tap, so later toggles do not affect a
     * request already built.
     */
    private void sendComment() {
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("story_id", mStoryId)
                .put("clip_id", mClipId)
                .put("rate_type", "dislike")
                .put("improve_list", sugList)
                .build();
        HttpServiceFactory.getApiInstance()
                .evaluateStory(body)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // The flag is set before the event is posted, so a listener that reacts to
                        // the page change already sees the rating as done.
                        StoryBean.isEvaluate = true;
                        EventBus.getDefault().post(new EvaluateEvent(EvaluateEvent.EVALUATE_NEGATIVE_RESULT));
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // On failure the form stays open with its checkboxes intact, so the user
                        // can send again.
                        showToast(R.string.send_fail);
                        StoryBean.isEvaluate = false;
                    }
                });

    }

}
