/*
 * Backs a list of agency regions with one button per row. Tapping a button marks back navigation
 * as active and records the entry's id in MainActivity's static back array. It then opens the next
 * screen in the main content area. Level 2 entries first post their id to the agents list action
 * and open SecondAgencyFragment only when the parsed reply holds agencies. Other levels open a
 * fresh FirstAgencyFragment at once. Every screen opened adds one to MainActivity.backlevel, a
 * counter this adapter shares with MainActivity along with the back array.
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
import com.zalsatra.quannongtong.FirstAgencyFragment;
import com.zalsatra.quannongtong.MainActivity;
import com.zalsatra.quannongtong.R;
import com.zalsatra.quannongtong.bean.AgencyBean;
import com.zalsatra.quannongtong.bean.ListItemBean;
import com.zalsatra.quannongtong.fragment.SecondAgencyFragment;
import com.zalsatra.quannongtong.util.URL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FirstAgencyAdapter extends BaseAdapter {

    /**
     * This is the caller's list itself, not a copy, so getCount and getView read whatever it holds
     * at the moment they run.
     */
    private List<ListItemBean> list;
    private FirstAgencyFragment mfaf ;
    private SecondAgencyFragment msaf ;
    /**
     * Must be a FragmentActivity, because the click handlers cast it to reach the support fragment
     * manager; it also inflates rows and shows toasts.
     */
    private Context ct;
    /**
     * Set on each successful reply: true when the reply held at least one agency.
     */
    private boolean extra;


    public FirstAgencyAdapter(Context ct ,List<ListItemBean> list) {
        this.ct = ct;
        this.list=list;
    }

    /**
     * Kept as a field, so it only describes the row being bound during the current getView call.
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
        // The position doubles as the id, so an id follows the slot rather than the entry if the
        // list is reordered.
        return position;
    }


    @Override
    public View getView( final  int position , View convertView , ViewGroup parent )
    {
        // Rows are inflated once and then recycled; the holder stored as the tag avoids repeating
        // findViewById on reuse.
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


        // Text and click listener are set again on every bind, because a recycled row still
        // carries the values of an earlier position.
        viewholder.button.setText( list.get( position).getName() );
        viewholder.button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                // The flag only goes from false to true here; nothing in this class clears it.
                if (!MainActivity.backbutton)
                {
                    MainActivity.backbutton = true;
                }
                // The tapped entry's id and parent id become the next screen's arguments, and both
                // branches below pass this same bundle.
                Bundle mBundle=new Bundle();
                mBundle.putInt("id",list.get(position).getId());
                mBundle.putInt("parentid",list.get(position).getParent_id());
                // Level 0 entries fill back[1] and level 1 entries fill back[2], while other
                // levels leave the array as it was; for example, tapping a level 1 entry with id
                // 37 sets back[2] to 37.
                switch ((list.get( position ).getLevel()))
                {
                    case 0:
                        MainActivity.back[1]=list.get( position ).getId();
                        break;
                    case 1:
                        MainActivity.back[2]=list.get( position ).getId();
                        break;
                }
                // Level 2 is the last step of the region tree, so its agencies are fetched before
                // any navigation; lower levels open one more region list straight away.
                if( (list.get( position ).getLevel()) == 2 ) {
                    //通过点击的item进入第二级分类

                    String url = URL.Url + "/agents/list.action?";
                    // Each tap makes a new client, and the handler's callbacks arrive back on the
                    // main thread.
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    // The server receives the tapped entry's id as the form field "id".
                    params.put( "id", list.get( position ).getId() );
                    client.post( url, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure( int statusCode , Header[] headers , String responseString , Throwable throwable ) {
                            // Failures go to the library default only, so a failed request leaves
                            // the current screen unchanged.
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
                            // The JSONObject is turned back into text so Gson can map it onto
                            // AgencyBean.
                            String mresponse = response.toString();
                            Gson gson = new Gson();
                            AgencyBean listbean = new AgencyBean();
                            listbean =gson.fromJson( mresponse, AgencyBean.class );
                            // An empty agency list, or none in the answer, leaves the current screen
                            // in place and shows a toast.
                            extra=!listbean.getAgentses().isEmpty();
                            if (extra)
                            {
                                // commitAllowingStateLoss lets the replace go through even when
                                // the reply arrives after the activity has saved its state, where
                                // plain commit would throw.
                                msaf=SecondAgencyFragment.getInstance(mBundle);
                                ( (FragmentActivity) ct ).getSupportFragmentManager().beginTransaction().replace( R.id.mainactivity_content, msaf ).commitAllowingStateLoss();
                                // Raised only when a screen was actually opened; the toast branch
                                // leaves the depth as it was.
                                MainActivity.backlevel++;

                            }else
                            {
                                Toast.makeText(ct,"该地区暂无代理商",Toast.LENGTH_SHORT).show();
                            }
                        }
                    } );
                }else
                {

                    // Lower levels open a fresh FirstAgencyFragment carrying the tapped id and
                    // parent id. Plain commit suits this branch because it runs straight from a
                    // tap while the activity is showing.
                    mfaf=FirstAgencyFragment.getInstance(mBundle);
                    ((FragmentActivity) ct).getSupportFragmentManager().beginTransaction().replace(R.id.mainactivity_content, mfaf).commit();
                    MainActivity.backlevel++;
                }

            }
        } );

        return convertView;
    }

    /**
     * Holds the single button of layout_listview_item so recycled rows can reuse it.
     */
    private final class ViewHolder {
        Button button;
    }

}
