/*
 * Lists the user's saved chapter bookmarks from the "favorite" preferences and, on a tap, either
 * opens the reader at that chapter's page range or offers to download the chapter's files first.
 * onCreateView assigns the static prefs, list, ListView and adapter, and the adapter's constructor
 * fills the list the first time. RefreshFav later rebuilds the same list when the tab becomes
 * visible again. A tap maps the row title to a chapter index, fills the reader intent and checks
 * for a marker file in external storage. The tap also sets the downloadTask and url fields that
 * the confirmation dialog later reads.
 */
package mnf.thecoderx.epic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class Tab2Fragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * These four are static so the static RefreshFav can reach them; they are assigned in
     * onCreateView, so RefreshFav must not run before that.
     */
    static SharedPreferences prefs;
    static ArrayList<fav_class> fav_array;
    static ListView lv;
    static getdataadapter gd;
    /**
     * Path fragment read from a string resource on each tap; it is placed between the external
     * storage root and a per-chapter file name.
     */
    String getLocation;

    /**
     * Set in onItemClick only when the chapter's marker file is missing, and read by the dialog's
     * positive button, so both keep the values from the most recent tap.
     */
    Downloader downloadTask = null;
    /**
     * A field rather than a local, so a title matching none of the six branches keeps the index
     * from the previous tap (0 before any tap).
     */
    int indexnum;
    String url=null;
    public Tab2Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater1, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        LayoutInflater inflater = inflater1.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        View rootView = inflater.inflate(R.layout.fragment_tab2, container, false);

        prefs = getActivity().getSharedPreferences("favorite", Context.MODE_PRIVATE);

        // Must be created before the adapter below, because the adapter's constructor appends the
        // saved bookmarks to this list.
        fav_array = new ArrayList<fav_class>();
        lv = (ListView) rootView.findViewById(R.id.listView1);

        gd = new getdataadapter(getActivity());
        lv.setAdapter(gd);
        lv.setOnItemClickListener(this);

        // The empty view is added to the ListView's parent so it sits in the layout, and
        // setEmptyView then shows it in place of the list whenever getCount returns 0.
        View emptyview = inflater.inflate(R.layout.empty_list_item, null);
        ((ViewGroup) lv.getParent()).addView(emptyview);
        lv.setEmptyView(emptyview);

        return rootView;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the Fragment superclass's private child-manager field to null through
            // reflection; if the field is absent or inaccessible the exception is ignored and
            // detach completes normally.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        getLocation = getActivity().getResources().getString(R.string.ProgLocation);
        Intent i1 = new Intent(getActivity(), FragSaveStateBrower.class);
        // With CLEAR_TOP, if a reader activity is already in the task, the activities above it are
        // removed rather than another copy stacking on top.
        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TextView txt = (TextView) view.findViewById(R.id.textView);
        // Each row's title is one of the six fixed chapter strings, and their order here gives the
        // index 0 to 5 used by the branches below.
        if (txt.getText().toString().equals("الفصل الاول")) {
            indexnum = 0;
        } else if (txt.getText().toString().equals("الفصل الثاني")) {
            indexnum = 1;
        } else if (txt.getText().toString().equals("الفصل الثالث")) {
            indexnum = 2;
        } else if (txt.getText().toString().equals("الفصل الرابع")) {
            indexnum = 3;
        } else if (txt.getText().toString().equals("الفصل الخامس")) {
            indexnum = 4;
        } else if (txt.getText().toString().equals("الفصل السادس")) {
            indexnum = 5;
        }

        File file = null;

        // Every branch sends the same four extras: the chapter index, that chapter's fixed start
        // and end page, and SetPage parsed from the row's second TextView. A row showing "57"
        // gives SetPage 57, and text that is not an integer throws NumberFormatException.
        if (indexnum == 0) {

            i1.putExtra("indexnum", indexnum);
            i1.putExtra("startP", 4);
            i1.putExtra("EndP", 140);
            i1.putExtra("SetPage", Integer.parseInt(((TextView) view.findViewById(R.id.textView2)).getText().toString()));
            // The chapter counts as downloaded only if this fixed per-chapter file exists under
            // external storage root + getLocation.
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+getLocation + "70.bok");
            if (!file.exists()) {
                // The task is only constructed here; it runs only if the user accepts the dialog
                // below.
                downloadTask = new Downloader(getActivity(),getLocation,"epic0.zip");
                url="https://dl.dropboxusercontent.com/s/3a08exsj3qc4a0j/epic0.zip";
            }
        } else if (indexnum == 1) {
            i1.putExtra("indexnum", indexnum);
            i1.putExtra("startP", 140);
            i1.putExtra("EndP", 254);
            i1.putExtra("SetPage", Integer.parseInt(((TextView) view.findViewById(R.id.textView2)).getText().toString()));
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+getLocation + "180.bok");
            if (!file.exists()) {
                downloadTask = new Downloader(getActivity(),getLocation,"epic1.zip");
                url="https://dl.dropboxusercontent.com/s/5wr4egao9vxqv7x/epic1.zip";
            }
        } else if (indexnum == 2) {
            i1.putExtra("indexnum", indexnum);
            i1.putExtra("startP", 254);
            i1.putExtra("EndP", 346);
            i1.putExtra("SetPage", Integer.parseInt(((TextView) view.findViewById(R.id.textView2)).getText().toString()));
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+getLocation + "280.bok");
            if (!file.exists()) {
                downloadTask = new Downloader(getActivity(),getLocation,"epic2.zip");
                url="https://dl.dropboxusercontent.com/s/fx5piogwckjztr5/epic2.zip";
            }
        } else if (indexnum == 3) {
            i1.putExtra("indexnum", indexnum);
            i1.putExtra("startP", 346);
            i1.putExtra("EndP", 422);
            i1.putExtra("SetPage", Integer.parseInt(((TextView) view.findViewById(R.id.textView2)).getText().toString()));
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+getLocation + "380.bok");
            if (!file.exists()) {
                downloadTask = new Downloader(getActivity(),getLocation,"epic3.zip");
                url="https://dl.dropboxusercontent.com/s/2nnbtqcw2l0pni1/epic3.zip";
            }
        } else if (indexnum == 4) {
            i1.putExtra("indexnum", indexnum);
            i1.putExtra("startP", 422);
            i1.putExtra("EndP", 502);
            i1.putExtra("SetPage", Integer.parseInt(((TextView) view.findViewById(R.id.textView2)).getText().toString()));
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+getLocation + "470.bok");
            if (!file.exists()) {
                downloadTask = new Downloader(getActivity(),getLocation,"epic4.zip");
                url="https://dl.dropboxusercontent.com/s/lq1pcck60166v12/epic4.zip";
            }
        } else if (indexnum == 5) {
            i1.putExtra("indexnum", indexnum);
            i1.putExtra("startP", 501);
            i1.putExtra("EndP", 570);
            i1.putExtra("SetPage", Integer.parseInt(((TextView) view.findViewById(R.id.textView2)).getText().toString()));
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+getLocation + "550.bok");
            if (!file.exists()) {
                downloadTask = new Downloader(getActivity(),getLocation,"epic5.zip");
                url="https://dl.dropboxusercontent.com/s/7dlz7ll0t10f20t/epic5.zip";
            }
        }
        // A missing file shows a confirmation dialog instead of opening the reader, and accepting
        // starts the download without starting i1, so the user taps the row again afterwards.
        if (!file.exists()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
            alert.setMessage("سوف يقوم البرنامج بتحميل ملفات هذا الفصل من الانترنت. هل تريد الاستمرار؟");
            alert.setCancelable(true);
            alert.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Reads the downloadTask and url fields at the moment the button is pressed,
                    // not at the moment the dialog was built.
                    downloadTask.execute(url);

                }
            });
            alert.setNegativeButton("لا", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alertDialog = alert.create();
            alertDialog.setTitle("تحميل ملفات");
            alertDialog.setIcon(android.R.drawable.ic_dialog_info);
            alertDialog.show();

        } else {
            // The file exists, so the reader opens directly with the extras set above.
            startActivity(i1);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes visible the list is rebuilt from preferences, but only once the
        // view exists; before that, onCreateView builds the adapter, which loads the data itself.
        if (isVisibleToUser) {
            // load data here; before the view exists, onCreateView loads it
            if (getView() != null)
                RefreshFav();
        } else {
            // fragment not visible
            Log.e("isvi", "isv: " + isVisibleToUser);
        }

    }


    /**
     * Rebuilds the bookmark list from every preference entry whose value is the string "0" to "5".
     * The value chooses the chapter title and the key text after its first underscore becomes the
     * page. For example, key "fav_37" with value "3" gives a row with the fourth title and page
     * "37". Other values are skipped, a key without an underscore throws
     * ArrayIndexOutOfBoundsException, and the row order follows the map's iteration order.
     */
    public static void RefreshFav() {

        // Clearing first keeps repeated refreshes from duplicating rows.
        fav_array.clear();

        Map<String, ?> keys = prefs.getAll();

        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            if (entry.getValue().equals("0")) {
                fav_array.add(new fav_class("الفصل الاول", (entry.getKey().split("_"))[1]));
            } else if (entry.getValue().equals("1")) {
                fav_array.add(new fav_class("الفصل الثاني", (entry.getKey().split("_"))[1]));
            } else if (entry.getValue().equals("2")) {
                fav_array.add(new fav_class("الفصل الثالث", (entry.getKey().split("_"))[1]));
            } else if (entry.getValue().equals("3")) {
                fav_array.add(new fav_class("الفصل الرابع", (entry.getKey().split("_"))[1]));
            } else if (entry.getValue().equals("4")) {
                fav_array.add(new fav_class("الفصل الخامس", (entry.getKey().split("_"))[1]));
            } else if (entry.getValue().equals("5")) {
                fav_array.add(new fav_class("الفصل السادس", (entry.getKey().split("_"))[1]));
            }
        }

        // Without this the ListView keeps showing the old rows and count.
        gd.notifyDataSetChanged();
    }

    /**
     * Reads the fragment's static fav_array on each call, so RefreshFav's changes show after
     * notifyDataSetChanged. The constructor applies the same value-to-title mapping as RefreshFav
     * to append the initial rows.
     */
    class getdataadapter extends BaseAdapter {
        private Context context;
        TextView txt_titels, txt_index;
        Typeface tf;

        getdataadapter(Context cc) {
            context = cc;
            // The font is loaded once per adapter and shared by every row.
            tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/a-thuluth.ttf");
            Map<String, ?> keys = prefs.getAll();

            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                if (entry.getValue().equals("0")) {
                    fav_array.add(new fav_class("الفصل الاول", (entry.getKey().split("_"))[1]));
                } else if (entry.getValue().equals("1")) {
                    fav_array.add(new fav_class("الفصل الثاني", (entry.getKey().split("_"))[1]));
                } else if (entry.getValue().equals("2")) {
                    fav_array.add(new fav_class("الفصل الثالث", (entry.getKey().split("_"))[1]));
                } else if (entry.getValue().equals("3")) {
                    fav_array.add(new fav_class("الفصل الرابع", (entry.getKey().split("_"))[1]));
                } else if (entry.getValue().equals("4")) {
                    fav_array.add(new fav_class("الفصل الخامس", (entry.getKey().split("_"))[1]));
                } else if (entry.getValue().equals("5")) {
                    fav_array.add(new fav_class("الفصل السادس", (entry.getKey().split("_"))[1]));
                }
            }
        }

        @Override
        public int getCount() {
            return fav_array.size();
        }

        @Override
        public Object getItem(int position) {
            return fav_array.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;
            // Recycled rows are reused, and both texts are overwritten below so no stale data
            // remains.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.singlerow_3, parent, false);

            }
            // These fields only hold the views of the row being bound at the time.
            txt_titels = (TextView) row.findViewById(R.id.textView);
            txt_titels.setText(fav_array.get(position).Page_name);
            txt_titels.setTypeface(tf);
            txt_index = (TextView) row.findViewById(R.id.textView2);
            txt_index.setText(fav_array.get(position).Page_num);
            txt_index.setTypeface(tf);
            return row;
        }

    }

    /**
     * Holds one bookmark row: the chapter title shown first and the page number kept as text,
     * which onItemClick later parses as an int.
     */
    static class fav_class {
        String Page_name, Page_num;

        fav_class(String CP_name, String CP_index) {
            this.Page_name = CP_name;
            this.Page_num = CP_index;
        }
    }
}
