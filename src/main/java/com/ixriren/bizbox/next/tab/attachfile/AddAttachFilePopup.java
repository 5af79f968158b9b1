/*
 * Builds a popup window that holds a ViewPager of attachment file types and a row of page
 * indicator dots. The pager adapter receives the file type list and the listener, so what happens
 * when a type is picked is handled there. This class only creates one dot per adapter page and
 * keeps the selected dot in step with the current page through a page change listener. The dots
 * are added before the listener is attached, and the listener depends on each dot's child index
 * matching its page index.
 */
package com.ixriren.bizbox.next.tab.attachfile;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.attachtype.AddAttFileTypeListener;
import com.ixriren.bizbox.next.tab.attachfile.attachtype.AddAttFileTypePagerAdapter;
import com.ixriren.bizbox.next.tab.attachfile.data.AddAttFileTypeInfo;

import java.util.List;

public class AddAttachFilePopup extends PopupWindow {

    /**
     * The width and height go straight to PopupWindow, and the layout is inflated with no parent,
     * so the popup size comes only from these two arguments.
     */
    public AddAttachFilePopup(Activity context, int width, int height, List<AddAttFileTypeInfo> fileTypes, final AddAttFileTypeListener listener) {
        super(width, height);

        LayoutInflater layoutInflater = context.getLayoutInflater();
        View contentView = layoutInflater.inflate(R.layout.view_add_attachfile_popup, null);
        setContentView(contentView);

        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.add_attachfile_pager);
        final AddAttFileTypePagerAdapter attachFileTypeAdapter = new AddAttFileTypePagerAdapter(context, fileTypes, listener);
        viewPager.setAdapter(attachFileTypeAdapter);

        final LinearLayout navidotArea = (LinearLayout) contentView.findViewById(R.id.top_navidot_area);
        // One dot is created per adapter page, so three pages give children 0, 1 and 2, matching
        // the page positions the listener receives.
        for (int i = 0; i < attachFileTypeAdapter.getCount(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView dimage = new ImageView(context);
            dimage.setLayoutParams(layoutParams);

            // 여백 주기(마지막은 제외)
            if (i != (attachFileTypeAdapter.getCount() - 1)) {
                // 10dp is converted to pixels with the display density, for example 20 px at
                // density 2.0, and used as right padding so that neighbouring dots are spaced
                // apart.
                dimage.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                        , 10f, context.getResources().getDisplayMetrics()), 0);
            }

            // 첫번째 아이템은 선택된 상태로 만든다.
            if (i == 0)
                dimage.setSelected(true);
            // Every dot uses the same drawable, so a dot's look depends only on its selected
            // state.
            dimage.setImageResource(R.drawable.talk_emoti_page_selector);
            navidotArea.addView(dimage);
        }

        //네비게이션 점이 1개 이하면 숨긴다.
        if (attachFileTypeAdapter.getCount() <= 1) {
            // INVISIBLE rather than GONE keeps the dot area's space reserved even with zero or one
            // page.
            navidotArea.setVisibility(View.INVISIBLE);
        } else {
            navidotArea.setVisibility(View.VISIBLE);
        }
        // 선택된 페이지에 맞춰 네비게이션 점 선택 상태 갱신
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int arg0) {}
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            @Override
            public void onPageSelected(int position) {
                // Positions with no matching dot are ignored; otherwise exactly one dot ends up
                // selected, e.g. position 2 of 4 selects child 2 and clears children 0, 1 and 3.
                if(position < navidotArea.getChildCount()) {
                    for(int i = 0; i < navidotArea.getChildCount(); i++){
                        if(i == position){
                            navidotArea.getChildAt(i).setSelected(true);
                        }
                        else{
                            navidotArea.getChildAt(i).setSelected(false);
                        }
                    }
                }
            }
        });
    }
}
