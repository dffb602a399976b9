/*
 * Hosts the find-mode story search as a child fragment under a search icon that opens
 * SearchActionActivity. onCreateView adds the child only once, and onDataChange lets the owner
 * refresh the child's category bar.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelvetor.ayouvideo.R;

public class HomeSearchFragment extends Fragment implements View.OnClickListener {

    private static final int TYPE_FIND = 0;

    private BaseSearchFragment mFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_search, container, false);
        ImageView imgSearch = view.findViewById(R.id.img_search_find);
        imgSearch.setOnClickListener(this);

        // After recreation the child fragment manager has already restored the child in this
        // container, so it is reused and not added a second time.
        mFragment = (BaseSearchFragment) getChildFragmentManager().findFragmentById(R.id.fragment_search_find);
        if (mFragment != null) {
            return view;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        mFragment = new BaseSearchFragment();
        Bundle args = new Bundle();
        args.putInt("Type", TYPE_FIND);
        mFragment.setArguments(args);
        transaction.add(R.id.fragment_search_find, mFragment);
        transaction.commit();
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), SearchActionActivity.class);
        startActivity(intent);
    }

    /**
     * Reloads only the child's category chips. onCreateView must have run first, since that is
     * where mFragment is set.
     */
    public void onDataChange() {
        mFragment.getOnlyType();
    }
}
