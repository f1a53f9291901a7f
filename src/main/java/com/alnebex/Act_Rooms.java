/*
 * Shows a paged list of room or roommate listings fetched from a web endpoint, with a slide-in
 * comment panel, a slide-in search panel and a contact flow gated by stored membership and city.
 * onCreate requests page 1 through getRoomList, HttpHelper reports back into setBackApiResponse by
 * request number, and Display_Room_List binds a new RoomsAdaptor and manages the load-more footer.
 * arrHome keeps the first page, arrVisible accumulates every page shown, and page, sch_flag and
 * scroll_flag decide what the footer loads next and where the list scrolls. Search by location
 * needs country, then state, then city, picked in that order.
 */
package com.alnebex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alnebex.db.Databasehelper;
import com.alnebex.utils.Constants;
import com.alnebex.utils.MyUtils;
import com.alnebex.utils.Rooms;
import com.alnebex.utils.Search;
import com.alnebex.ws.HttpHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * HandlerLeak covers the anonymous optionsHandler, and DefaultLocale covers the String.format
 * calls that build the page URL without a locale.
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class Act_Rooms extends Act_Main
{

    private ListView listView;
    private RoomsAdaptor roomsAdaptor;
    private LayoutInflater layoutInflater = null;
    private TextView txt_title, txt_com_title, txt_comment,txt_country,txt_state,txt_city;
    private EditText edt_cityname;
    // Set to the first successful list response; the home button redisplays it.
    private ArrayList<Rooms> arrHome = new ArrayList<Rooms>();
    // Accumulates every row currently listed across pages; load-more and later search responses
    // are appended here.
    private ArrayList<Rooms> arrVisible = new ArrayList<Rooms>();
    // 1-based page number sent as page_no and also used as page * 10 to decide whether the footer
    // stays.
    private int page = 1;
    // True only until the first successful list response; after that every list response is
    // appended to arrVisible instead of replacing arrHome.
    private boolean firstList = true;
    private View footerView;
    private LinearLayout lin_comment, lin_search;
    // panel_closing tells PanelAnimListener whether to hide the panel when its animation ends;
    // sch_flag makes footer taps continue the search instead of the default list.
    private boolean panel_closing = false, sch_flag = false;
    // "0" picks the having-room title and the home icon for rows; any other value picks the
    // looking-room title and the other icon.
    private String isHavingRoomShown="0";
    private Databasehelper databasehelper;
    private ToggleButton toggleButton;
    // Set before a redraw so Display_Room_List restores the scroll position once and then clears
    // it.
    private boolean scroll_flag=false;
    // Request code that ties the Act_Contact result back to onActivityResult.
    private int CLICK_CONTACT =555 ;
    private SharedPreferences prefs;
    // 0 means nothing picked; the state picker needs country_id > 0 and the city picker needs
    // state_id > 0.
    private int country_id = 0,state_id=0,city_id=0;
    private ProgressBar pb_country,pb_state,pb_city;
    
    // When Act_Contact returns RESULT_OK with a roomid, every listing with that id, compared
    // ignoring case, is flagged as contacted so its row shows the already-contacted strip.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode==CLICK_CONTACT && resultCode==RESULT_OK)
        {
            String roomid = data.getStringExtra("roomid");
            int n = arrVisible.size();
            for(int i = 0;i<n;i++)
            {
                Rooms r = arrVisible.get(i);
                if(r.RoomId.equalsIgnoreCase(roomid))
                {
                    r.contacted = true;
                }
            }

            // arrVisible gets arrHome's entries through addAll, which copies references, so rows
            // are often shared; both lists are still walked so a room found in either one is
            // flagged.
            int nn = arrHome.size();
            for(int j = 0;j<nn;j++)
            {
                Rooms r = arrHome.get(j);
                if(r.RoomId.equalsIgnoreCase(roomid))
                {
                    r.contacted = true;
                }
            }
            // Keeps the list near the row the user tapped instead of jumping back to the top.
            scroll_flag=true;
            // alreadyAdded is true because the list passed is arrVisible itself, and appending it
            // to itself would double every row.
            Display_Room_List(arrVisible,true);
        }
        
    }

    // Mode 1 targets the comment panel and any other mode the search panel; at animation end the
    // panel is hidden only if panel_closing is set, so slide-in animations leave it visible.
    private class PanelAnimListener implements Animation.AnimationListener
    {
        int state = 0;

        public PanelAnimListener(int mode)
        {
            state = mode;
        }

        public void onAnimationEnd(Animation animation)
        {
            if(state==1)
            {
                if (panel_closing)
                {
                    lin_comment.setVisibility(View.GONE);
                }
            }else{
                if (panel_closing)
                {
                    lin_search.setVisibility(View.GONE);
                }
            }
        }

        public void onAnimationRepeat(Animation animation)
        {
        }

        public void onAnimationStart(Animation animation)
        {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // prefs must be set before initialize_widget, which reads isHavingRoom for the title, and
        // the first page is requested only after the views exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rooms);
        
        databasehelper = new Databasehelper(getApplicationContext());
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs = getSharedPreferences("alnebex", Context.MODE_PRIVATE);
        initialize_widget();
        getRoomList(page);
    }

    // Offline, only a dialog is shown and no request is sent. Online, sch_flag is cleared so
    // footer taps continue the default list, and the page number goes in the query while user id,
    // token and isHavingRoom "0" go in the bundle.
    private void getRoomList(int pageNo)
    {
        if (!isOnline())
        {

            dialog_message(getResources().getString(R.string.Internet_Title),
                    getResources().getString(R.string.Internet_Message));
        } else
        {
            sch_flag = false;
            String URL = String.format("http://www.flatfinder.example/connectroommates.ashx?api=roomcategory&page_no=%d", pageNo);

            // Falls back to an empty user id when none is stored.
            String userid = prefs.getString("user_id", "");

            Bundle bundle = new Bundle();
            bundle.putString("userid",userid);
            bundle.putString("accessToken", Constants.ACCESS_Token);
            bundle.putString("isHavingRoom", "0");

            // 203 is the request number echoed into setBackApiResponse; SearchMethod uses 203 too,
            // so both kinds of response share one handling path.
            HttpHelper httpHelper = new HttpHelper(203, this, "Loading...");
            httpHelper.execute(URL, bundle);
        }
    }
   
    private void initialize_widget()
    {
        lin_comment = findViewById(R.id.room_lin_comment);
        lin_search = findViewById(R.id.room_lin_search);

        // Both panels start hidden and only appear through openCloseComment.
        lin_comment.setVisibility(View.GONE);
        lin_search.setVisibility(View.GONE);

        listView = findViewById(R.id.room_listview);
        txt_title = findViewById(R.id.room_txt_title);

        // The footer is inflated once and reused; Display_Room_List removes it after a short page
        // and adds it back when needed.
        footerView = getLayoutInflater().inflate(R.layout.lyt_loadmore, null);
        listView.addFooterView(footerView);

        // Needs txt_title from the line above, and sets isHavingRoomShown before any row is drawn.
        String isHavingRoom = prefs.getString("isHavingRoom", "0");
        SetTitle(isHavingRoom);

        txt_com_title = findViewById(R.id.room_comm_txt_title);
        txt_comment = findViewById(R.id.room_comm_txt_comment);
        txt_country = findViewById(R.id.sch_txt_allcountry);
        txt_state = findViewById(R.id.sch_txt_allstate);
        txt_city = findViewById(R.id.sch_txt_allcity);
        edt_cityname = findViewById(R.id.sch_edt_city);
        toggleButton = findViewById(R.id.sch_togglebtn);
        pb_country = findViewById(R.id.sch_pbar_allcountry);
        pb_state = findViewById(R.id.sch_pbar_allstate);
        pb_city = findViewById(R.id.sch_pbar_allcity);

        // Each spinner shows only while its country, state or city list is being fetched.
        pb_country.setVisibility(View.GONE);
        pb_state.setVisibility(View.GONE);
        pb_city.setVisibility(View.GONE);
    }

    // Both sets the title and stores the value that getView reads for the row icon, so it has to
    // run before the list is redrawn.
    private void SetTitle(String isHavingRoom)
    {
       if(isHavingRoom.equalsIgnoreCase("0"))
       {
           txt_title.setText(getResources().getString(R.string.memberHavingRoom));
       }else{
           txt_title.setText(getResources().getString(R.string.memberLookingRoom));
       }
        isHavingRoomShown = isHavingRoom;
    }

    // Dispatches clicks by the clicked view's id.
    public void RoomsButton(View v)
    {
        int id = v.getId();
        if (id == R.id.room_btn_home)
        {
            // Home resets the title from stored prefs, returns to page 1, leaves search mode and
            // rebuilds arrVisible from arrHome.
            String isHavingRoom = prefs.getString("isHavingRoom", "0");
            SetTitle(isHavingRoom);
            page = 1;
            sch_flag = false;
            arrVisible.clear();
            // With alreadyAdded false, arrHome is copied into the emptied arrVisible, while the
            // new adapter wraps arrHome itself.
            Display_Room_List(arrHome,false);
        }else if (id == R.id.room_btn_option)
        {
            // The options popup is built inside optionsHandler.
            optionsHandler.sendEmptyMessage(0);
        }else if (id == R.id.room_lin_comment)
        {
            // Tapping the open comment panel itself closes it; nothing happens while it is hidden.
            if (lin_comment.isShown())
            {
                openCloseComment(0,true);
            }
        }else if (id == R.id.room_com_btn_close)
        {
            if (lin_comment.isShown())
            {
                openCloseComment(0,true);
            }
        }else if (id == R.id.sch_btn_close)
        {
            if (lin_search.isShown())
            {
                openCloseComment(0,false);
            }
        }else if (id == R.id.sch_btn_search)
        {
            // A fresh search starts at page 1 and clears earlier results.
            page = 1;
            SearchMethod(page, true);
        }else if (id == R.id.sch_lin_allcountry)
        {
           selectCountry();
        }else if (id == R.id.sch_lin_allstate)
        {
           // States are listed per country_id, so a country must be picked first; the city check
           // below works the same way with state_id.
           if(country_id>0)
           {
               selectstate();
           }else{
               dialog_message("Please Select Country");
           }
        }else if (id == R.id.sch_lin_allcity)
        {
           if(state_id>0)
           {
               selectCity();
           }else{
               dialog_message("Please Select State");
           }
        }
    }

    // An empty list shows a dialog that leads to the search panel, but the method still goes on
    // and binds an empty adapter.
    private void Display_Room_List(ArrayList<Rooms> list,boolean alreadyAdded)
    {
        if(list.size()<=0){
            dialog_openSearch("No Rooms/Roommate found", "You can search other locations");
        }
        
        // Callers pass true when the list is already part of arrVisible.
        if (!alreadyAdded)
        {
            arrVisible.addAll(list);
        }

        // Read before setAdapter, which puts the list back at the top.
        int currentPosition = listView.getFirstVisiblePosition();

        // A previous short page may have removed the footer, so it is added back before the new
        // page is checked.
        if (listView.getFooterViewsCount() == 0)
        {
            listView.addFooterView(footerView);
        }

        // A new adapter on every call wraps the passed list directly, so later changes to that
        // list change the rows.
        roomsAdaptor = new RoomsAdaptor(getApplicationContext(),list);
        listView.setAdapter(roomsAdaptor);

        try{
            if(scroll_flag)
            {
                scroll_flag=false;
                // Example: if row 12 was first visible, row 13 ends up at the top. Any exception
                // here is only logged.
                listView.setSelectionFromTop(currentPosition + 1, 0);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                roomsAdaptor.notifyDataSetChanged();
                listView.invalidate();
            }
        });

        // Ten rows per page are assumed. Example: on page 2 with 17 rows, 17 < 20 removes the
        // footer, while 20 rows keep it for another page.
        if (list.size() < (page * 10))
        {
            listView.removeFooterView(footerView);
        }
        
        // The listener is replaced on each redraw. A tap advances page and sets scroll_flag, then
        // fetches the next page by search or by the default list depending on sch_flag.
        footerView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                page = page + 1;
                scroll_flag=true;
                if (sch_flag)
                {
                    SearchMethod(page, false);
                }else{
                    getRoomList(page);
                }

            }
        });
    }

    // Count and items come from the list field, so the adapter always reflects that list's current
    // contents.
    public class RoomsAdaptor extends ArrayAdapter<Rooms>
    {
        private ArrayList<Rooms> list;

        public RoomsAdaptor(Context context,ArrayList<Rooms> localList)
        {
            super(context, R.layout.room_list,localList);
            list = localList;
        }

        /**
         * Empties the backing list, which can be arrHome or arrVisible.
         */
        public void clear()
        {
            list.clear();
        }

        public int getCount()
        {
            return list.size();
        }

        public Rooms getItem(int position)
        {
            return list.get(position);
        }

        /**
         * Uses the view-holder pattern: a row is inflated only when no recycled view is offered,
         * but every field is rebound on each call because recycled rows still hold an earlier
         * listing's values.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rowView = convertView;

            if (rowView == null)
            {

                ViewHolder viewHolder = new ViewHolder();
                rowView = layoutInflater.inflate(R.layout.room_list, null);
                viewHolder.txt_name = rowView.findViewById(R.id.lyt_rlist_txt_name);
                viewHolder.txt_age = rowView.findViewById(R.id.lyt_rlist_txtage);
                viewHolder.txt_maxrent = rowView.findViewById(R.id.lyt_rlist_txtmaxrent);
                viewHolder.txt_address = rowView.findViewById(R.id.lyt_rlist_txtaddress1);
                viewHolder.lin_Alcontact = rowView.findViewById(R.id.lyt_rlist_linalreadycontact);

                viewHolder.btn_comment = rowView.findViewById(R.id.lyt_rlist_btncomments);
                viewHolder.btn_contact = rowView.findViewById(R.id.lyt_rlist_btncontect);
                viewHolder.img_icon = rowView.findViewById(R.id.lyt_rlist_imgIcon);
                // store the holder with the view.
                rowView.setTag(viewHolder);
            }

            // now in the following lines we just need to re-use the viewHolder.
            // this is done by converting the view parameter into the ViewHolder object.
            ViewHolder holder = (ViewHolder) rowView.getTag();

                final Rooms r = list.get(position);

                holder.txt_name.setText(r.Name.trim());
                holder.txt_address.setText(r.City_name);
                // Example: age 25 and gender Male display as "25 Years,Male".
                holder.txt_age.setText(r.Age+" Years,"+r.Gender);
                holder.txt_maxrent.setText(r.Rent);
                
                // The icon depends on isHavingRoomShown, not on the listing, so all rows in one
                // display share one icon.
                if(isHavingRoomShown.equalsIgnoreCase("0")){
                    holder.img_icon.setBackgroundResource(R.drawable.home_icon);
                }else{
                    holder.img_icon.setBackgroundResource(R.drawable.bablo);
                }
                
                // Both branches are needed so a recycled row does not keep another listing's
                // contacted strip.
                if (r.contacted)
                {
                    holder.lin_Alcontact.setVisibility(View.VISIBLE);
                } else {
                    holder.lin_Alcontact.setVisibility(View.GONE);
                }
                
                // The listener captures this row's r, so each button opens the details of its own
                // listing; the title and text are filled in before the panel slides in.
                holder.btn_comment.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        txt_com_title.setText(r.Name.trim()+ "'s Detail");
                        // An empty comment shows "No Comment" in orange instead of blank text.
                        if(r.Comment.length()>0)
                        {
                            txt_comment.setTextColor(getResources().getColor(R.color.black));
                            txt_comment.setText(r.Comment.trim());
                        }else{
                            txt_comment.setTextColor(getResources().getColor(R.color.orange));
                            txt_comment.setText("No Comment");
                        }
                        openCloseComment(1,true);
                    }
                });

                holder.btn_contact.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                      checkCountry(r);
                    }
                });
            
            return rowView;
        }

        /**
         * Users whose stored Country is India, ignoring case, go straight to the city check.
         * Anyone else needs isPremium other than "0" and an End_date not yet passed; otherwise
         * Act_BecomeMember opens.
         */
        protected void checkCountry(Rooms r) {
            
            if(prefs.getString("Country", "").equalsIgnoreCase("India"))
            {
                CheckCity(r);
            }else{

                String is_pre = prefs.getString("isPremium","0");
                boolean ok1 = false;
                try{
                    
                    // The text before the first space is split on "/" into month, day and year in
                    // that order. Any missing, empty or malformed value throws, leaving ok1 false.
                    String[] ecd = prefs.getString("End_date","").split(" ");
                    String[] arr1 = ecd[0].split("/");

                    int month = Integer.parseInt(arr1[0].toString().trim());
                    int date = Integer.parseInt(arr1[1].toString().trim());
                    int year = Integer.parseInt(arr1[2].toString().trim());

                    Calendar c1 = Calendar.getInstance();
                    Calendar c2 = Calendar.getInstance();

                    // Months start with 0 i.e. 0-11 set the Date
                    c2.set(year, month - 1, date);
                            // c2 keeps the current time of day and c1 was taken just before it, so
                            // on the end date itself c1 is not after c2 and access holds; from the
                            // next day on it fails.
                            if (c1.after(c2)) {
                                ok1 = false;
                            } else {
                                ok1 = true;
                            }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // A missing isPremium defaults to "0" and is refused. After logout it is an empty
                // string, but End_date is empty as well, so the date parse fails and the user is
                // still sent to Act_BecomeMember.
                if(is_pre.equalsIgnoreCase("0"))
                {
                    startActivity(new Intent(Act_Rooms.this,Act_BecomeMember.class));
                }else{
                    if(!ok1)
                    {
                        startActivity(new Intent(Act_Rooms.this,Act_BecomeMember.class));
                    }else{
                        CheckCity(r);
                    }
                }
            }
        }

        /**
         * Contact is allowed only when the stored City matches the listing's city, ignoring case,
         * and a missing City compares as "0". The roomid sent here comes back in onActivityResult
         * to mark the row.
         */
        public void CheckCity(Rooms r)
        {
            String city = prefs.getString("City", "0");
            if(city.equalsIgnoreCase(r.City_name))
            {
                Intent i = new Intent(Act_Rooms.this,Act_Contact.class);
                i.putExtra("name",r.Name);
                i.putExtra("email",r.email);
                i.putExtra("roomid",r.RoomId);
                startActivityForResult(i,CLICK_CONTACT);
            }else{
                dialog_message("You can contact users only from your city");
            }
        }

        /**
         * Cached in the row's tag so recycled rows skip the findViewById lookups.
         */
        class ViewHolder
        {
            TextView txt_name, txt_age, txt_address, txt_maxrent,txt_movedate;
            Button btn_contact, btn_comment;
            LinearLayout lin_Alcontact;
            ImageView img_icon;
        }

    }

    // open == 1 slides a panel in and any other value slides it out; forComment picks the comment
    // panel, otherwise the search panel. When closing, visibility is left alone and
    // PanelAnimListener hides the panel at animation end.
    protected void openCloseComment(int open,boolean forComment)
    {
        if(forComment)
        {
            if (open == 1)
            {
                // Cleared before the in-animation so its listener does not hide the panel just
                // shown.
                panel_closing = false;
                Animation anm_help = AnimationUtils.loadAnimation(this, R.anim.tips_in_animation);
                anm_help.setAnimationListener(new PanelAnimListener(1));
                lin_comment.setVisibility(View.VISIBLE);
                lin_comment.setAnimation(anm_help);
            } else
            {
                // Set before the out-animation so its listener hides the panel when it ends.
                panel_closing = true;
                Animation anm_help = AnimationUtils.loadAnimation(this, R.anim.tips_out_animation);
                anm_help.setAnimationListener(new PanelAnimListener(1));
                lin_comment.setAnimation(anm_help);
            }
        }else{
            if (open == 1)
            {
                // Opening search resets the location and keyword, so every search starts with
                // nothing picked.
                country_id =0;
                state_id = 0;
                city_id = 0;
                edt_cityname.setText("");
                txt_city.setText("");
                txt_country.setText("");
                txt_state.setText("");
                panel_closing = false;
                Animation anm_help = AnimationUtils.loadAnimation(this, R.anim.tips_in_animation);
                anm_help.setAnimationListener(new PanelAnimListener(2));
                lin_search.setVisibility(View.VISIBLE);
                lin_search.setAnimation(anm_help);
            } else
            {
                panel_closing = true;
                Animation anm_help = AnimationUtils.loadAnimation(this, R.anim.tips_out_animation);
                anm_help.setAnimationListener(new PanelAnimListener(2));
                lin_search.setAnimation(anm_help);
            }
        }
    }

    // HttpHelper calls back with its request number, a MyUtils status in data1 and the parsed
    // payload in data2; this method routes by that number.
    @Override
    public void setBackApiResponse(int requestNumber, Object data1,Object data2)
    {
        MyUtils myUtils = (MyUtils) data1;
        
        if (requestNumber == 203) // get rooms list api
        {
            if (myUtils.success)
            {
                ArrayList<Rooms> arr = (ArrayList<Rooms>) data2;
                // The first success replaces arrHome with the response and shows it; later
                // successes, from load-more or search, are appended to arrVisible and redrawn in
                // place.
                if (firstList)
                {
                    firstList = false;
                    arrHome = arr;
                    arrVisible.clear();
                    Display_Room_List(arrHome,false);
                } else
                {
                    arrVisible.addAll(arr);
                    Display_Room_List(arrVisible,true);
                }

            } else
            {
                // A failed list call shows the no-results dialog, whose OK opens the search panel.
                dialog_openSearch( "No Rooms/Roommate found", "You can search other locations");
            }
        }else if(requestNumber == 205) // get countries list api
        {
            if (myUtils.success)
            {
                // On success the countries are read from databasehelper, and the picker opens only
                // if at least one is found.
                ArrayList<Search> arr = databasehelper.getAllCountry();
                if(arr.size()>0)
                {
                    createListDialog(arr,1);
                }

            } else
            {
                dialog_message(myUtils.message);
            }
            
            // The spinner is hidden 100 ms later on both success and failure.
            pb_country.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    pb_country.setVisibility(View.GONE);
                }
            },100);
            
        }else if(requestNumber == 206) // get states list api
        {
            if (myUtils.success)
            {
                // States are read for the current country_id, the one sent with the request.
                ArrayList<Search> arr = databasehelper.getAllstate(country_id);
                if(arr.size()>0){
                    createListDialog(arr,2);
                }

            } else
            {
                dialog_message(myUtils.message);
            }

            pb_state.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    pb_state.setVisibility(View.GONE);
                }
            },100);

        }else if(requestNumber == 207) // get cities list api
        {
            if (myUtils.success)
            {
             // Cities are read for the current state_id.
             ArrayList<Search> arr = databasehelper.getAllCity(state_id);
             if(arr.size()>0){
                 createListDialog(arr,3);
             }
            } else
            {
                dialog_message(myUtils.message);
            }

            pb_city.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    pb_city.setVisibility(View.GONE);
                }
            },100);
        }else if(requestNumber == 208)
        {
            if (myUtils.success)
            {
                ArrayList<Rooms> arr = (ArrayList<Rooms>) data2;
                if (firstList){
                    firstList = false;
                    arrHome = arr;
                    arrVisible.clear();
                }else{
                    arrVisible.addAll(arr);
                }

            } else{
                dialog_message( myUtils.message);
            }
        }
    }
    
    // OK dismisses the dialog and opens the search panel, which also resets the location fields.
    private void dialog_openSearch(String title,String msg)
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(Act_Rooms.this).create();
        alertDialog.setMessage(msg);
        alertDialog.setTitle(title);
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                alertDialog.dismiss();
                openCloseComment(1,false);
            }
        });
        alertDialog.show();
    }

    // A non-empty keyword searches by keyword alone; otherwise country, state and city are
    // required and sent as ids. resetResults clears arrVisible and closes the panel for a new
    // search, while load-more passes false to append.
    @SuppressLint("DefaultLocale")
    private void SearchMethod(int pageNo,boolean resetResults)
    {
        String keyword = edt_cityname.getText().toString().trim();
        // Same endpoint as the default list; the search terms go in the bundle.
        String URL = String
                .format("http://www.flatfinder.example/connectroommates.ashx?api=roomcategory&page_no=%d", pageNo);
        String isHaveRoom ;

        if(keyword.length()>0)
        {
            if (isOnline())
            {
                // Checked sends isHavingRoom "2" and shows the title for "0"; unchecked sends "1"
                // and shows the title for "1".
                if (toggleButton.isChecked())
                {
                    isHaveRoom = "2";
                    SetTitle("0");
                }else{
                    isHaveRoom = "1";
                    SetTitle("1");
                }

                if (resetResults)
                {
                    arrVisible.clear();
                    if (roomsAdaptor != null)
                    {
                        roomsAdaptor.notifyDataSetChanged();
                    }
                    openCloseComment(0,false);
                }

                // Makes footer taps call this method again for the next page.
                sch_flag = true;

                Bundle bundle = new Bundle();
                bundle.putString("accessToken", Constants.ACCESS_Token);
                bundle.putString("isHavingRoom", isHaveRoom);
                bundle.putString("keyword", keyword);

                // Request 203 sends the reply down the same path as the default list; while
                // firstList is still true, the first successful search becomes arrHome.
                HttpHelper httpHelper = new HttpHelper(203, this, "Loading...");
                httpHelper.execute(URL, bundle);

            } else
            {
                dialog_message(getResources().getString(R.string.Internet_Title),
                        getResources().getString(R.string.Internet_Message));
            }
            
        }else if(country_id<=0 && txt_country.getText().toString().trim().length()<=0){
          dialog_message("Please Select Country");
        }else if(state_id<=0 && txt_state.getText().toString().trim().length()<=0){
            dialog_message("Please Select State");
        }else if(city_id<=0 && txt_city.getText().toString().trim().length()<=0){
            dialog_message("Please Select City");
        }else{
            if (isOnline())
            {
                if (toggleButton.isChecked())
                {
                    isHaveRoom = "2";
                    SetTitle("0");
                }else{
                    isHaveRoom = "1";
                    SetTitle("1");
                }

                if (resetResults)
                {
                    arrVisible.clear();
                    if (roomsAdaptor != null)
                    {
                        roomsAdaptor.notifyDataSetChanged();
                    }
                    openCloseComment(0,false);
                }

                sch_flag = true;

                Bundle bundle = new Bundle();
                bundle.putString("accessToken", Constants.ACCESS_Token);
                bundle.putString("isHavingRoom", isHaveRoom);
                // Ids are sent as decimal strings, for example 12 becomes "12".
                bundle.putString("countryid",String.valueOf(country_id));
                bundle.putString("stateid",String.valueOf(state_id));
                bundle.putString("cityid", String.valueOf(city_id));

                HttpHelper httpHelper = new HttpHelper(203, this, "Loading...");
                httpHelper.execute(URL, bundle);

            } else
            {
                dialog_message(getResources().getString(R.string.Internet_Title),
                        getResources().getString(R.string.Internet_Message));
            }
        }
        
    }
    
    // Uses the country list from databasehelper when it has entries; otherwise it shows the
    // spinner and fetches with request 205, and that response handler reads the database again.
    private void selectCountry()
    {
        ArrayList<Search> arrAllCountry = databasehelper.getAllCountry();
        if (arrAllCountry.size() > 0)
        {
            createListDialog(arrAllCountry, 1);
        }else{
            pb_country.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putString("accessToken", Constants.ACCESS_Token);
            HttpHelper httpHelper = new HttpHelper(205, this, "");
            httpHelper.execute("http://www.flatfinder.example/connectroommates.ashx?api=getcountries",bundle);
            
        }
    }

    // Same cache-first lookup keyed by country_id; the id is also passed as an extra execute
    // argument alongside the bundle.
    private void selectstate()
    {
        ArrayList<Search> arrAllstate = databasehelper.getAllstate(country_id);
        if (arrAllstate.size() > 0)
        {
            createListDialog(arrAllstate, 2);
        }else{
            pb_state.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putString("country_id",String.valueOf(country_id));
            bundle.putString("accessToken", Constants.ACCESS_Token);
            HttpHelper httpHelper = new HttpHelper(206, this, "");
            httpHelper.execute("http://www.flatfinder.example/connectroommates.ashx?api=getstates",bundle,country_id);
        }
    }

    // Same cache-first lookup keyed by state_id, fetched with request 207 when nothing is found.
    private void selectCity()
    {
        ArrayList<Search> arrAllCity = databasehelper.getAllCity(state_id);
        if (arrAllCity.size() > 0)
        {
            createListDialog(arrAllCity, 3);
        }else{
            pb_city.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putString("state_id",String.valueOf(state_id));
            bundle.putString("accessToken", Constants.ACCESS_Token);
            HttpHelper httpHelper = new HttpHelper(207, this, "");
            httpHelper.execute("http://www.flatfinder.example/connectroommates.ashx?api=getcities",bundle,state_id);
        }
    }

    // type 1, 2 and 3 write the picked item's trimmed name and id into the country, state and city
    // fields respectively.
    private void createListDialog(final ArrayList<Search> items, final int type)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(Act_Rooms.this);

        // ArrayAdapter shows each item's toString() in the contects_dtxt_name view.
        ArrayAdapter<Search> itemsAdapter = new ArrayAdapter<Search>(Act_Rooms.this,
                R.layout.lyt_dialog_txt, R.id.contects_dtxt_name, items);

        builder.setAdapter(itemsAdapter, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int position)
            {
                dialog.dismiss();
                Search item = items.get(position);
                if (type == 1)
                {
                    txt_country.setText(item.item_name.trim());
                    country_id = item.item_id;
                }else if (type == 2)
                {
                    txt_state.setText(item.item_name.trim());
                    state_id = item.item_id;
                }else if (type == 3)
                {
                    txt_city.setText(item.item_name.trim());
                    city_id = item.item_id;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // Every message builds a new bottom popup; the message content is ignored.
    private Handler optionsHandler = new Handler() {
        public void handleMessage(Message msg) {

            final Dialog dialog = new Dialog(Act_Rooms.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setContentView(R.layout.popup);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            Button search = dialog.findViewById(R.id.d_btnSearch);
            Button logout = dialog.findViewById(R.id.d_btnLogout);
            Button cancel = dialog.findViewById(R.id.d_btnCancel);

            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opens the search panel, which clears any earlier location selection.
                    openCloseComment(1,false);
                }
            });

            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Logout overwrites the stored profile keys with empty strings rather than
                    // removing them.
                    SharedPreferences.Editor e = prefs.edit();
                    e.putString("user_id", "");
                    e.putString("isPremium","");
                    e.putString("End_date","");
                    e.putString("City","");
                    e.putString("Country","");
                    e.putString("isPremium","");
                    e.putString("Name","");
                    e.putString("Gender","");
                    e.putString("EmailId","");
                    e.putString("ContactNo","");
                    e.putString("ProfileLink","");
                    e.putString("CityLink","");
                    // commit writes synchronously, so the cleared values are stored before the
                    // login screen starts and this activity finishes.
                    e.commit();
                    startActivity(new Intent(Act_Rooms.this, Act_Login.class));
                    finish();

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    };

}
