/*
 * Lists producer categories as buttons built from the entries of a ProducerBean. On a tap, the
 * adapter marks back navigation active, files the entry's id in MainActivity.back by its next
 * level, and replaces the main content. Entries whose next level is 1 post their id to the
 * classify loading action, and ListFrag opens only when the parsed reply's list is non-empty. All
 * other entries open ThridMoreFrag without a request. Opening either screen bumps the shared
 * MainActivity.backlevel by one.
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

public class FirstProducerAdapter extends BaseAdapter {
    /**
     * The bean passed in; its list is read once in the constructor, so the rows stay bound to that
     * list object.
     */
    private ProducerBean mlistbean;
    private List<ListItemBean> list;
    Intent intent;
    /**
     * The click handlers cast this to FragmentActivity for fragment swaps, so it must be one.
     */
    private Context ct;
    private ThridMoreFrag tf ;
    private FirstProducerFragment mfpf ;
    private SecondProducerFragment mspf ;
    private ListFrag lf ;
    private boolean extra;


    public FirstProducerAdapter(Context ct ,ProducerBean listbeans) {
        mlistbean = listbeans;
        this.ct = ct;
        // Calling the constructor with a bean whose list is null makes getCount fail later; the
        // list must be set.
        list=mlistbean.getList();
    }

    /**
     * Only refers to the row being bound during the current getView call.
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
        // Position serves as the item id.
        return position;
    }


    @Override
    public View getView( final  int position , View convertView , ViewGroup parent )
    {
        // A null convertView is inflated fresh and its holder saved as the tag; recycled views get
        // their holder from the tag.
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


        // Rebinding text and listener on each call stops a recycled row from acting for an earlier
        // position.
        viewholder.button.setText( list.get( position).getName() );
        viewholder.button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Only ever set to true here; clearing it is not this class's job.
                if (!MainActivity.backbutton)
                {
                    MainActivity.backbutton = true;
                }
                // Both target screens receive the tapped entry's id and parent id through this
                // bundle.
                Bundle mBundle=new Bundle();
                mBundle.putInt("id",list.get(position).getId());
                mBundle.putInt("parentid",list.get(position).getParent_id());
                // Keyed on the level the tap leads to, not the entry's own level: next level 1
                // writes back[1] and next level 2 writes back[2], so an entry with id 12 and next
                // level 2 sets back[2] to 12. Any other value writes nothing.
                switch ((list.get( position ).getNextLevel()))
                {
                    case 1:
                        MainActivity.back[1]=list.get( position ).getId();
                        break;
                    case 2:
                        MainActivity.back[2]=list.get( position ).getId();
                        break;
                }
                // Only next level 1 checks the server before moving on; every other next level
                // goes straight to ThridMoreFrag.
                if( (list.get( position ).getNextLevel()) == 1 ) {
                    //通过点击的item进入第二级分类

                    String url = URL.Url + "/manufacturers/loadClassifys.action?";
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    // Sent as form field "id" in the POST body.
                    params.put( "id", list.get( position ).getId() );
                    client.post( url, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure( int statusCode , Header[] headers , String responseString , Throwable throwable ) {
                            // Nothing beyond the library default happens on failure, so the screen
                            // stays as it was.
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
                            // Turned back into text so Gson can fill ProducerBean from it.
                            String mresponse = response.toString();
                            Gson gson = new Gson();
                            ProducerBean listbean = new ProducerBean();
                            listbean =gson.fromJson( mresponse, ProducerBean.class );
                            // Navigation happens only when the reply's list has at least one
                            // entry.
                            if (!listbean.getList().isEmpty())
                            {
                                lf=ListFrag.getInstance(mBundle);
                                ((FragmentActivity) ct).getSupportFragmentManager().beginTransaction().replace(R.id.mainactivity_content, lf).commitAllowingStateLoss();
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
                    // This branch needs no request and uses plain commit, since it runs directly
                    // inside the tap.
                    tf=ThridMoreFrag.getInstance(mBundle);
                    ((FragmentActivity) ct).getSupportFragmentManager().beginTransaction().replace(R.id.mainactivity_content, tf).commit();
                    MainActivity.backlevel++;
                }

            }
        } );

        return convertView;
    }

    /**
     * Holds the row's single button for reuse.
     */
    private final class ViewHolder {
        Button button;
    }




}
