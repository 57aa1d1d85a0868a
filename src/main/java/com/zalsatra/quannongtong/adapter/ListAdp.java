/*
 * Shows producer list entries from a ProducerBean as buttons and drives the next step of
 * navigation. A tap flags back navigation as active and writes the entry's id into
 * MainActivity.back at the depth it leads to, taken from MainActivity.backlevel rather than the
 * entry. Entries whose next level is 1 post their id to the classify loading action and open
 * ListFrag when the reply's list is non-empty. Every other entry opens ThridMoreFrag directly.
 * Both paths raise backlevel, so the back slot a later tap fills moves with each screen opened.
 */
package com.zalsatra.quannongtong.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalsatra.quannongtong.FirstProducerFragment;
import com.zalsatra.quannongtong.LatFrag;
import com.zalsatra.quannongtong.ListFrag;
import com.zalsatra.quannongtong.MainActivity;
import com.zalsatra.quannongtong.R;
import com.zalsatra.quannongtong.ThridMoreFrag;
import com.zalsatra.quannongtong.bean.ListItemBean;
import com.zalsatra.quannongtong.bean.ProducerBean;
import com.zalsatra.quannongtong.fragment.SecondProducerFragment;
import com.zalsatra.quannongtong.util.URL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ListAdp extends BaseAdapter {
    /**
     * Source bean; its list is taken once in the constructor and serves as the adapter's rows.
     */
    private ProducerBean mlistbean;
    private List<ListItemBean> list;
    Intent intent;
    /**
     * Must be a FragmentActivity, because fragment swaps cast it to reach the support fragment
     * manager.
     */
    private Context ct;
    private ThridMoreFrag tf ;
    private FirstProducerFragment mfpf ;
    private SecondProducerFragment mspf ;
    private ListFrag lf ;
    private LatFrag latf ;
    private boolean extra;

    public ListAdp(Context ct , ProducerBean listbeans) {
        mlistbean = listbeans;
        this.ct = ct;
        // The bean's list must not be null, because getCount reads its size.
        list=mlistbean.getList();
    }

    /**
     * A shared field that only holds the holder of the row bound by the current getView call.
     */
    ViewHolder viewholder = null;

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
        // Ids are plain positions.
        return position;
    }


    @Override
    public View getView( final int position , View convertView , ViewGroup parent )
    {
        // A fresh row is inflated only when none is offered for reuse; otherwise its cached holder
        // comes back from the tag.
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


        // Label and listener are rebound each time so a recycled row reflects the current
        // position.
        viewholder.button.setText( list.get( position).getName() );
        viewholder.button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Switched on here and never switched off in this class.
                if (!MainActivity.backbutton)
                {
                    MainActivity.backbutton = true;
                }
                // Both branches hand the tapped entry's id and parent id to the new screen through
                // this bundle.
                Bundle mBundle=new Bundle();
                mBundle.putInt("id",list.get(position).getId());
                mBundle.putInt("parentid",list.get(position).getParent_id());

                // The back trail stores the tapped id under the depth of the screen it opens:
                // back[1] or back[2]; deeper screens leave it unchanged.
                switch (MainActivity.backlevel + 1)
                {
                    // With backlevel 0, this writes back[1], and a successful open then makes
                    // backlevel 1, so the next tap writes back[2].
                    case 1:
                        MainActivity.back[1]=list.get( position ).getId();
                        break;
                    case 2:
                        MainActivity.back[2]=list.get( position ).getId();
                        break;
                }

                // Only next level 1 queries the server; any other value goes straight to
                // ThridMoreFrag.
                if( (list.get( position ).getNextLevel()) == 1 ) {
                    //通过点击的item进入第二级分类

                    String url = URL.Url + "/manufacturers/loadClassifys.action?";
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    // The tapped id goes out as form field "id".
                    params.put( "id", list.get( position ).getId() );
                    client.post( url, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure( int statusCode , Header[] headers , String responseString , Throwable throwable ) {
                            // Failure runs only the library default, so no screen change and no
                            // message follow.
                            super.onFailure( statusCode , headers , responseString , throwable );
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess( int statusCode , Header[] headers , JSONObject response ) {
                            // A reply for a destroyed screen replaces nothing; one that comes after a stop
                            // still shows when the user returns.
                            if (((FragmentActivity) ct).getSupportFragmentManager().isDestroyed()) {
                                return;
                            }
                            // Re-serialised so Gson can map the reply onto ProducerBean.
                            String mresponse = response.toString();
                            Gson gson = new Gson();
                            ProducerBean listbean = new ProducerBean();
                            listbean =gson.fromJson( mresponse, ProducerBean.class );
                            // An empty returned list means nothing to show, so the user gets a
                            // toast instead of a new screen.
                            if (!listbean.getList().isEmpty())
                            {
                                lf=ListFrag.getInstance(mBundle);
                                ((FragmentActivity) ct).getSupportFragmentManager().beginTransaction().replace(R.id.mainactivity_content, lf).commitAllowingStateLoss();
                                // Raised on each replace, as on the ThridMoreFrag branch below.
                                MainActivity.backlevel++;
                            }else
                            {
                                // The toast says this category has no producers yet.
                                Toast.makeText(ct,"该种类暂无生产商",Toast.LENGTH_SHORT).show();
                            }
                        }
                    } );
                }else
                {
                    // Needs no request; plain commit is fine because this runs directly within the
                    // tap.
                    tf=ThridMoreFrag.getInstance(mBundle);
                    ((FragmentActivity) ct).getSupportFragmentManager().beginTransaction().replace(R.id.mainactivity_content, tf).commit();
                    MainActivity.backlevel++;
                }

            }
        } );

        return convertView;
    }

    private final class ViewHolder {
        /**
         * Caches the single button of each row.
         */
        Button button;
    }




}
