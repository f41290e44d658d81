package com.vallarex.distribution.listener.impl;

import android.content.Context;

public class RecommendOnClickImpl{
    private Context context;
    public RecommendOnClickImpl(Context context){
        super();
        this.context=context;
    }

    public void onClick(int type, String openLink, String objectId,String link) {
    }
}
