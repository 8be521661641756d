/*
 * Start screen listing the books from R.array.books, each entry split on "@" into title,
 * description and link. Tapping a row opens List with the book index and title after a 500 ms
 * press effect. Tapping the image opens the link. onCreate copies the colour and size preferences
 * into public static fields that List.onResume reads. A banner ad listener keeps a counter under
 * "AD" in the preferences. Back toggles the rl_sol panel, whose buttons hide it or exit the
 * process.
 */
package com.tornenex.zh.cp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MListActivity extends AppCompatActivity {
    private RelativeLayout activity_mlist;
    private RelativeLayout rl_sol;

    private ListView lsv_mbs;
    private TextView txv_mlis;

    private Button btn_bak, btn_lef;

    private String[] sa_book;
    SharedPreferences sp_book;

    private int i_book = 0;

    private AdView mAdView;
    private AdRequest adRequest;
    private long l_tim = 0;
    private booksAdapter adapter;
    private boolean b_go = false;
    /**
     * Copies of preferences made in onCreate and read by List through the class. They are not
     * refreshed anywhere else in this class.
     */
    public static int i_w_s, i_mk, i_br, i_bg, i_bb, i_or, i_og, i_ob, i_tr, i_tg, i_tb;
    /**
     * Title-bar backgrounds indexed by the "Tbg" preference. A stored value outside 0–6 would
     * throw.
     */
    String[] sa_clr = {"#99000000", "#66000000", "#33000000", "#00000000", "#33FFFFFF", "#66FFFFFF", "#99FFFFFF"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mlist);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm.heightPixels < dm.widthPixels) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        sp_book = getSharedPreferences("SET_BOOK", Context.MODE_PRIVATE);

        activity_mlist = (RelativeLayout) findViewById(R.id.activity_mlist);
        rl_sol = (RelativeLayout) findViewById(R.id.rl_sol);

        txv_mlis = (TextView) findViewById(R.id.txv_mlis);
        lsv_mbs = (ListView) findViewById(R.id.lsv_mbs);
        btn_bak = (Button) findViewById(R.id.btn_bak);
        btn_lef = (Button) findViewById(R.id.btn_lef);

        // The book last opened, used for the highlight and the initial scroll position.
        i_book = sp_book.getInt("I_Book", 0);
        i_w_s = sp_book.getInt("SET_siz", 3);
        i_mk = sp_book.getInt("Tbg", 1);
        i_br = sp_book.getInt("SET_BR", 255);
        i_bg = sp_book.getInt("SET_BG", 255);
        i_bb = sp_book.getInt("SET_BB", 255);
        i_or = sp_book.getInt("SET_OR", 255);
        i_og = sp_book.getInt("SET_OG", 255);
        i_ob = sp_book.getInt("SET_OB", 255);
        i_tr = sp_book.getInt("SET_TR", 0);
        i_tg = sp_book.getInt("SET_TG", 0);
        i_tb = sp_book.getInt("SET_TB", 0);
        // Landscape gives the list 4/5 of width and height. Portrait gives 24/25 of the width and
        // 8/10 of the height; for example, 1080×1920 gives 1036 by 1536 after integer division.
        if (dm.heightPixels < dm.widthPixels) {
            lsv_mbs.getLayoutParams().width = dm.widthPixels * 4 / 5;
            lsv_mbs.getLayoutParams().height = dm.heightPixels * 4 / 5;
        } else {
            lsv_mbs.getLayoutParams().width = dm.widthPixels * 24 / 25;
            lsv_mbs.getLayoutParams().height = dm.heightPixels * 8 / 10;
        }

        activity_mlist.setBackgroundColor(Color.rgb(sp_book.getInt("SET_BR", 255), sp_book.getInt("SET_BG", 255), sp_book.getInt("SET_BB", 255)));
        txv_mlis.setBackgroundColor(Color.parseColor(sa_clr[sp_book.getInt("Tbg", 1)]));
        txv_mlis.setTextColor(Color.rgb(i_or, i_og, i_ob));

        // Each entry needs at least three "@" fields for the link tap and two for display.
        sa_book = getResources().getStringArray(R.array.books);

        adapter = new booksAdapter(this);
        shwLsv();

        btn_bak.setOnClickListener(lsOnClick);
        btn_lef.setOnClickListener(lsOnClick);

        // Banner ad bookkeeping: onAdLeftApplication stamps the time and adds 1 to "AD" (default
        // 9, so the first time stores 10). A close more than 16888 ms later adds 9 and toasts the
        // total; for example, 10 becomes 19. onAdOpened clears the stamp, so the bonus only counts
        // after a leave that came after the last open.
        MobileAds.initialize(this, getResources().getString(R.string.ad_app));
        mAdView = (AdView) findViewById(R.id.ad_gam);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (l_tim > 0 && System.currentTimeMillis() - l_tim > 16888) {
                    sp_book.edit().putInt("AD", sp_book.getInt("AD", 9) + 9).commit();
                    Toast.makeText(getApplication(), Integer.toString(sp_book.getInt("AD", 9)), Toast.LENGTH_LONG).show();
                }
                adRequest = new AdRequest.Builder().build();
            }

            @Override
            public void onAdOpened() {
                l_tim = 0;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adRequest = new AdRequest.Builder().build();
            }

            @Override
            public void onAdLeftApplication() {
                l_tim = System.currentTimeMillis();
                sp_book.edit().putInt("AD", sp_book.getInt("AD", 9) + 1).commit();
            }
        });
    }

    /**
     * Re-setting the adapter redraws all rows with the current i_book highlight, then scrolls to
     * that book.
     */
    private void shwLsv() {
        lsv_mbs.setAdapter(adapter);
        lsv_mbs.setSelected(true);
        lsv_mbs.setSelection(i_book);
    }

    /**
     * Backs the book ListView with sa_book. Every getView call inflates a new row.
     */
    public class booksAdapter extends BaseAdapter {
        private LayoutInflater myInflater;

        public booksAdapter(Context c) {
            myInflater = LayoutInflater.from(c);
        }

        public int getCount() {
            return sa_book.length;
        }

        public Object getItem(int position) {
            return sa_book[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View book_item = myInflater.inflate(R.layout.book_item, null);
            final String[] sa = sa_book[position].split("@");

            final TextView txv_mib = (TextView) book_item.findViewById(R.id.txv_mib);
            final TextView txv_imn = (TextView) book_item.findViewById(R.id.txv_imn);
            ImageView imv_imn = (ImageView) book_item.findViewById(R.id.imv_imn);

            txv_mib.setText(sa[0]);
            // The selected book is drawn with its red channel forced to 255.
            if (i_book == position) {
                txv_mib.setTextColor(Color.rgb(255, sp_book.getInt("SET_TG", 0), sp_book.getInt("SET_TB", 0)));
            } else {
                txv_mib.setTextColor(Color.rgb(sp_book.getInt("SET_TR", 0), sp_book.getInt("SET_TG", 0), sp_book.getInt("SET_TB", 0)));
            }

            // Sum of the text RGB channels. Above 365 the text counts as light and the "b"
            // drawables are used; the defaults (0) give the other set.
            final int i_tc = sp_book.getInt("SET_TR", 0) + sp_book.getInt("SET_TG", 0) + sp_book.getInt("SET_TB", 0);

            if (i_tc > 255 + 110) {
                txv_mib.setBackgroundResource(R.drawable.binb);
            } else {
                txv_mib.setBackgroundResource(R.drawable.bin);
            }
            txv_imn.setText(sa[1]);
            if (i_tc > 255 + 110) {
                txv_imn.setBackgroundResource(R.drawable.bitb);
            } else {
                txv_imn.setBackgroundResource(R.drawable.bit);
            }
            txv_imn.setTextColor(Color.rgb(sp_book.getInt("SET_TR", 0), sp_book.getInt("SET_TG", 0), sp_book.getInt("SET_TB", 0)));

            // The link tap flashes inverted colours, then after 500 ms restores them and opens
            // sa[2] with ACTION_VIEW. It is not guarded by b_go, so repeated taps each open the
            // link.
            imv_imn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (i_tc > 255 + 110) {
                        txv_imn.setTextColor(Color.parseColor("#000000"));
                        txv_imn.setBackgroundResource(R.drawable.bit1);
                    } else {
                        txv_imn.setTextColor(Color.parseColor("#FFFFFF"));
                        txv_imn.setBackgroundResource(R.drawable.bitb1);
                    }

                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        public void run() {
                            if (i_tc > 255 + 110) {
                                txv_imn.setBackgroundResource(R.drawable.bitb);
                            } else {
                                txv_imn.setBackgroundResource(R.drawable.bit);
                            }
                            txv_imn.setTextColor(Color.rgb(sp_book.getInt("SET_TR", 0), sp_book.getInt("SET_TG", 0), sp_book.getInt("SET_TB", 0)));
                            startActivity(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(sa[2]))
                            );
                        }
                    }, 500);
                }
            });

            RelativeLayout rl_mbm = (RelativeLayout) book_item.findViewById(R.id.rl_mib);
            rl_mbm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Further row taps are ignored until the delayed launch clears b_go. The
                    // inverted colours stay until onResume's redraw, which also moves the
                    // highlight to the saved book.
                    if (!b_go) {
                        i_book = position;
                        sp_book.edit().putInt("I_Book", position).commit();
                        if (i_tc > 255 + 110) {
                            txv_mib.setBackgroundResource(R.drawable.bin);
                            txv_mib.setTextColor(Color.parseColor("#000000"));
                        } else {
                            txv_mib.setBackgroundResource(R.drawable.binb);
                            txv_mib.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                        b_go = true;
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent();
                                intent.setClass(MListActivity.this, List.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("bn", position);
                                bundle.putString("bs", sa[0]);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                b_go = false;
                            }
                        }, 500);
                    }
                }
            });
            return book_item;
        }
    }

    /**
     * btn_bak only hides the panel. btn_lef finishes the activity and then ends the whole process
     * with System.exit(0).
     */
    private View.OnClickListener lsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_bak:
                    rl_sol.setVisibility(View.GONE);
                    break;

                case R.id.btn_lef:
                    finish();
                    System.exit(0);
                    break;
            }
        }
    };

    /**
     * Back shows or hides the exit panel instead of closing the activity. Every key is consumed
     * because true is always returned.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rl_sol.getVisibility() == View.GONE) {
                rl_sol.setVisibility(View.VISIBLE);
            } else {
                rl_sol.setVisibility(View.GONE);
            }
        }
        return true;
    }

    /**
     * Page and text colours come from the static copies taken in onCreate, while the title-bar
     * background is re-read from preferences. The redraw also picks up a book selected by the last
     * tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        txv_mlis.setBackgroundColor(Color.parseColor(sa_clr[sp_book.getInt("Tbg", 1)]));
        txv_mlis.setTextColor(Color.rgb(i_or, i_og, i_ob));
        activity_mlist.setBackgroundColor(Color.rgb(i_br, i_bg, i_bb));
        shwLsv();
    }
}
