/*
 * Backs a ListView of buttons, one per ItemBean, recycling rows through a ViewHolder kept in each
 * row's tag. A tap starts the activity class held in detail and passes the item's id as the int
 * extra "id". The public constructor fixes that class to AgencyDetailActivity; subclasses pass
 * their own through the protected constructor.
 */
package com.zalsatra.quannongtong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zalsatra.quannongtong.AgencyDetailActivity;
import com.zalsatra.quannongtong.R;
import com.zalsatra.quannongtong.bean.ItemBean;

import java.util.List;

/**
 * One button per agent, showing its name; tapping it opens the agent's detail page. The other
 * name lists extend it with their own detail page.
 */
public class SecondAgencyAdapter extends BaseAdapter {

    /**
     * Stored as passed, not copied; the wildcard lets subclasses hand in lists of DetailBean.
     */
    private List<? extends ItemBean> list;
    private Context ct;
    /**
     * The activity class that every row's click starts.
     */
    private Class<?> detail;

    public SecondAgencyAdapter(Context ct, List<ItemBean> list) {
        this(ct, list, AgencyDetailActivity.class);
    }

    protected SecondAgencyAdapter(Context ct, List<? extends ItemBean> list, Class<?> detail) {
        this.ct = ct;
        this.list = list;
        this.detail = detail;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem( int position )
    {
        return list.get(position);
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    @Override
    public View getView( final int position , View convertView , ViewGroup parent )
    {
        ViewHolder viewholder;
        // A row is inflated only when the ListView has none to recycle; a recycled row brings its
        // ViewHolder in the tag, which saves the findViewById.
        if ( convertView == null )
        {
            convertView = View.inflate( ct , R.layout.layout_listview_item , null );
            viewholder = new ViewHolder();
            viewholder.button = (Button) convertView.findViewById( R.id.listviewitem_bt );
            convertView.setTag( viewholder );
        }
        else
        {
            viewholder = (ViewHolder) convertView.getTag();
        }

        viewholder.button.setText( list.get( position ).getName() );
        // The listener is replaced on every bind, so a recycled button opens the item now at
        // position, not the one it showed before.
        viewholder.button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent intent = new Intent( ct, detail );
                // The item is looked up in the list at click time, by the position captured when
                // the row was bound.
                intent.putExtra( "id", list.get( position ).getId() );
                ct.startActivity( intent );
            }
        } );

        return convertView;
    }

    private final class ViewHolder {
        Button button;
    }
}
