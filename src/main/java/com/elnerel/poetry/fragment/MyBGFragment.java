/*
 * Offers a horizontal strip of background images inside MakeReciteActivity and reports the chosen
 * image to it. lazyLoad, which onViewCreated calls, builds the URL list and the adapter. A click
 * on an item tells the activity which URL to use and moves the selection highlight. The upload
 * button and the fragment being shown also call into the activity, so the host must be a
 * MakeReciteActivity, or the casts throw ClassCastException.
 */
package com.elnerel.poetry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.MakeReciteActivity;
import com.elnerel.poetry.adapter.BgAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyBGFragment extends BaseFragment
{
    @BindView(R.id.recite_detail_layout)
    LinearLayout recite_detail_layout;
    private List<String> backgroundUrls;

    @BindView(R.id.bg_list)
    RecyclerView bg_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.setLayoutId(R.layout.fragment_my_bg);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        lazyLoad();
    }

    @Override
    protected void lazyLoad()
    {
        // Builds 22 URLs counting down, so position 0 ends in 22.jpg and position 21 ends in
        // 1.jpg; the list is rebuilt on every call.
        backgroundUrls = new ArrayList<>();
        int imageNumber = 22;

        while (imageNumber > 0)
        {
            String bgPicUrl = com.elnerel.poetry.utils.ApiConfig.BASE_URL + "files/backgrounds/common/" +
                    imageNumber +
                    ".jpg";
            backgroundUrls.add(bgPicUrl);
            imageNumber --;
        }

        BgAdapter bgAdapter = new BgAdapter(getContext(), backgroundUrls);
        bgAdapter.setOnItemClickListener(new BgAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int newPosition, int lastPosition)
            {
                ((MakeReciteActivity)getActivity()).setBackground(backgroundUrls.get(newPosition));

                // Both the new and the previous position are redrawn, so the highlight moves from
                // one item to the other; with lastPosition 3 and newPosition 7, items 3 and 7 are
                // rebound.
                bgAdapter.setSelectedPosition(newPosition);
                bgAdapter.notifyItemChanged(newPosition);
                bgAdapter.notifyItemChanged(lastPosition);
            }
        });

        bg_list.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,
                false));
        bg_list.setAdapter(bgAdapter);
    }

    /**
     * Hands the upload action to the host activity's popup.
     */
    @OnClick(R.id.upload_works)
    public void show(View v)
    {
        ((MakeReciteActivity)getActivity()).showUploadPopup();
    }

    /**
     * Runs when the fragment is shown or hidden; on becoming visible it calls the activity's
     * hideRButton.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            ((MakeReciteActivity)getActivity()).hideRButton();
        }
    }
}
