/*
 * Backs a fragment pager with two lists held by reference: one of titles and one of fragments at
 * the same indices. The page count comes from titles, and pages come from fragments. UpdateList
 * refills both lists and then notifies. Because getItemPosition marks every page as gone, each
 * page is requested again from getItem after that notify.
 */
package com.vallarex.distribution.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.vallarex.distribution.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends FragmentStatePagerAdapter {
     //标题
     private List<String> titles;
     //要填充的fragment列表
     private List<BaseFragment> fragments;

     public MyPagerAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
         super(fm);
         this.titles = titles;
         this.fragments = fragments;
     }

     @Override
     public CharSequence getPageTitle(int position) {
         return titles.get(position);
     }

     @Override
     public int getCount() {
         // getItem reads fragments at each position below this count, so fragments needs at least
         // as many entries as titles.
         return titles.size();
     }

     public void UpdateList(List<BaseFragment> fragmentNew, ArrayList<String> listTitle) {

         // The lists held since construction are cleared and refilled in place. Any other holder
         // of those list objects sees the change too.
         fragments.clear();//清空
         titles.clear();
         fragments.addAll(fragmentNew);//添加新数据进去
         titles.addAll(listTitle);
         notifyDataSetChanged();
     }

     @Override
     public Object instantiateItem(ViewGroup container, int position) {
         return super.instantiateItem(container,position);
     }

     @Override
     public Fragment getItem(int position) {
         return fragments.get(position);
     }
     //判断的依据是根据是片段对应的View是不是等于参数和View
     @Override
     public boolean isViewFromObject(View view, Object object) {
         // A view belongs to a page when it is the root view of that page's fragment.
         return view==((Fragment)object).getView();
     }

     // 不销毁fragment
     @Override
     public void destroyItem(ViewGroup container, int position, Object object) {
         // The base class implementation is not called, so nothing is removed from the container
         // here.
         Fragment fragment= (Fragment) object;
     }
     //在notifyDataSetChanged时更新数据
     @Override
     public int getItemPosition(Object object) {
         // Returning POSITION_NONE for every object makes the pager treat all pages as changed on
         // each notifyDataSetChanged.
         return POSITION_NONE;
     }
}
