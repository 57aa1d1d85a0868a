/*
 * Lists news items on the home screen, each row showing a title, author, time and title picture,
 * with the picture loaded through ImageLoader. Tapping a row's outer layout marks back navigation
 * as active and starts WebViewAty with the item's id as the "id" extra.
 */
package com.zalsatra.quannongtong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsatra.quannongtong.MainActivity;
import com.zalsatra.quannongtong.R;
import com.zalsatra.quannongtong.WebViewAty;
import com.zalsatra.quannongtong.bean.NewsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
    /**
     * The caller's list, held without copying; row count and contents follow it.
     */
    private List<NewsBean.homeshow> list;
    private Context context;

    /**
     * The context also starts WebViewAty, so it must be able to start activities.
     */
    public NewsAdapter(Context context, List<NewsBean.homeshow> homeshows) {
        this.context = context;
        this.list = homeshows;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is local here, so each getView call works with its own row's views.
        ViewHold hold;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse
        // them.
        if (convertView ==null)
        {
            hold=new ViewHold();
            convertView=View.inflate(context,R.layout.adapter_home,null);
            hold.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
            hold.tv_from= (TextView) convertView.findViewById(R.id.tv_from);
            hold.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            hold.iv_for= (ImageView) convertView.findViewById(R.id.iv_for);
            hold.rlrl= (RelativeLayout) convertView.findViewById(R.id.rlrl);
            convertView.setTag(hold);
        }else {
            hold= (ViewHold) convertView.getTag();
        }
        hold.tv_title.setText(list.get(position).getTitle());
        // The author name is shown after a fixed "publisher:" label.
        hold.tv_from.setText("发布人："+list.get(position).getAuthor());
        hold.tv_time.setText(list.get(position).getDatetime());
        // Loads the picture from the item's title_pic URL into this row's image view; reuse of the
        // row is left to the loader.
        ImageLoader.getInstance().displayImage(list.get(position).getTitle_pic(),hold.iv_for);
        // The listener is set on the row's outer layout and reset on every bind, so a recycled row
        // opens its current item.
        hold.rlrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MainActivity.backbutton)
                {
                    MainActivity.backbutton = true;
                }
                Intent intent=new Intent(context,WebViewAty.class);
                // WebViewAty reads the item's id from the "id" extra.
                intent.putExtra("id",list.get(position).getId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
    class ViewHold
    {
        TextView tv_title,tv_from,tv_time;
        ImageView iv_for;
        RelativeLayout rlrl;
    }
}
