/*
 * Wraps a LoadingLayout in a RecyclerView row so a list can show a loading, empty, state or hidden
 * placeholder. The constructor binds the view, and bindData maps an int showType to one of these
 * displays.
 */
package com.vallarex.distribution.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallarex.distribution.R;
import com.vallarex.distribution.widget.LoadingLayout;

public class NoDataHolder extends RecyclerView.ViewHolder {

    /**
     * Filled by NoDataHolder_ViewBinding when ButterKnife.bind runs in the constructor.
     */
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Holds the last actionCode passed to bindData.
     */
    private String actionCode;


    public NoDataHolder(View convertView) {
        super(convertView);
        // Must run before bindData; until it does, loadingLayout is null.
        ButterKnife.bind(this, convertView);
    }

    /**
     * 绑定数据
     */
    public void bindData(String actionCode, int showType, Integer blankTypeNow) {
        this.actionCode = actionCode;
        // 0 shows loading, 1 empty, 2 state, and -1 hides the layout; any other value, such as 3,
        // falls back to state. Each visible branch sets VISIBLE again because a recycled holder
        // may have been hidden by an earlier -1.
        if(showType==0){
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoading();
        }else if(showType==1){
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showEmpty();
        }else if(showType==2){
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showState();
        }else if(showType==-1){
            loadingLayout.setVisibility(View.GONE);
        }else{
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showState();
        }
    }
}
