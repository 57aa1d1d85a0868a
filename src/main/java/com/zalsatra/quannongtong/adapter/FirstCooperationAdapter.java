/*
 * Backs a list of cooperative regions, showing each entry as a button. A tap flags back navigation
 * as active, stores the entry's id in MainActivity's back array according to its level, and then
 * swaps the main content area. Level 2 entries trigger a post of their id to the cooperations list
 * action, and SecondCooperationFragment opens only if the reply's list is not empty. Other levels
 * open a new FirstCooperationFragment directly. Each opened screen adds one to
 * MainActivity.backlevel, the depth counter this adapter shares with MainActivity.
 */
package com.zalsatra.quannongtong.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalsatra.quannongtong.FirstCooperationFragment;
import com.zalsatra.quannongtong.MainActivity;
import com.zalsatra.quannongtong.R;
import com.zalsatra.quannongtong.bean.CooperationBean;
import com.zalsatra.quannongtong.bean.ListItemBean;
import com.zalsatra.quannongtong.fragment.SecondCooperationFragment;
import com.zalsatra.quannongtong.util.URL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FirstCooperationAdapter extends BaseAdapter {

    /**
     * The list passed in by the caller, held by reference; row count and row text always reflect
     * its current contents.
     */
    private List<ListItemBean> list;
    private FirstCooperationFragment mfcf ;
    private SecondCooperationFragment mscf ;
    /**
     * Cast to FragmentActivity in the click handlers, so it must be one; it also inflates rows and
     * shows toasts.
     */
    private Context ct;
    /**
     * Written by each successful reply: true when the cooperation list in it had entries.
     */
    private boolean extra;


    public FirstCooperationAdapter(Context ct ,List<ListItemBean> list) {
        this.ct = ct;
        this.list=list;
    }

    /**
     * A single shared field, meaningful only inside the getView call that last set it.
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
        // Ids are positions, so they carry no identity of the entry itself.
        return position;
    }


    @Override
    public View getView( final  int position , View convertView , ViewGroup parent )
    {
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // holder is attached as the tag; recycled rows fetch the holder back from the tag.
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


        // Both the label and the listener are rebound each time, so a recycled row never keeps an
        // earlier entry's click target.
        viewholder.button.setText( list.get( position).getName() );
        viewholder.button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Only ever switched on here; no code in this adapter turns it off.
                if (!MainActivity.backbutton)
                {
                    MainActivity.backbutton = true;
                }
                // Arguments for whichever screen opens next: the tapped entry's id and its parent
                // id.
                Bundle mBundle=new Bundle();
                mBundle.putInt("id",list.get(position).getId());
                mBundle.putInt("parentid",list.get(position).getParent_id());
                // Level 0 writes back[1] and level 1 writes back[2], while level 2 and any other
                // value write nothing; for example, a level 0 entry with id 5 leaves back[1] equal
                // to 5.
                switch ((list.get( position ).getLevel()))
                {
                    case 0:
                        MainActivity.back[1]=list.get( position ).getId();
                        break;
                    case 1:
                        MainActivity.back[2]=list.get( position ).getId();
                        break;
                }
                // Level 2 is the deepest region step, so cooperatives are loaded from the server
                // first; shallower levels just open the next region list.
                if( ( list.get( position ).getLevel() ) == 2 ) {
                    //通过点击的item进入第二级分类

                    String url = URL.Url + "/cooperations/list.action?";
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    // The tapped entry's id is sent as form field "id" in a POST body.
                    params.put( "id", list.get( position ).getId() );
                    client.post( url, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure( int statusCode , Header[] headers , String responseString , Throwable throwable ) {
                            // The library default is all that runs on failure, so the user stays
                            // on the current screen.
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
                            if (( (FragmentActivity) ct ).getSupportFragmentManager().isDestroyed()) {
                                return;
                            }
                            // Converted back to a string because Gson maps text, not a JSONObject,
                            // onto CooperationBean.
                            String mresponse = response.toString();
                            Gson gson = new Gson();
                            CooperationBean listbean = new CooperationBean();
                            listbean =gson.fromJson( mresponse, CooperationBean.class );
                            // A non-empty list opens SecondCooperationFragment, while an empty one
                            // only shows a toast, as does an answer without that list.
                            extra=!listbean.getCooperationses().isEmpty();
                            if (extra)
                            {
                                mscf=SecondCooperationFragment.getInstance(mBundle);
                                ( (FragmentActivity) ct ).getSupportFragmentManager().beginTransaction().replace( R.id.mainactivity_content, mscf ).commitAllowingStateLoss();
                                // Incremented only when the fragment was actually swapped in.
                                MainActivity.backlevel++;
                            }else
                            {
                                // The toast tells the user this region has no cooperatives yet.
                                Toast.makeText(ct,"该地区暂无合作社",Toast.LENGTH_SHORT).show();
                            }

                        }
                    } );
                }else
                {
                    // Non-leaf taps need no network call; they open a new FirstCooperationFragment
                    // with the same bundle. Plain commit is used because this runs directly in the
                    // tap handler.
                    mfcf=FirstCooperationFragment.getInstance(mBundle);
                    ((FragmentActivity) ct).getSupportFragmentManager().beginTransaction().replace(R.id.mainactivity_content, mfcf).commit();
                    MainActivity.backlevel++;
                }

            }
        } );

        return convertView;
    }

    /**
     * Caches the row's only button.
     */
    private final class ViewHolder {
        Button button;
    }

}
