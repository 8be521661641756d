/*
 * Shows a passed-in text as a grid of single-character buttons and lets the user look characters
 * up in an online dictionary page opened through an ACTION_VIEW intent. The flag b_isW holds a
 * mode shared by the toolbar button and the grid. In look-up mode a tapped tile opens the
 * dictionary for its character. In compose mode the tile's character is appended to the edit box,
 * and the button then looks up the box's contents. Colours come from the SET_BOOK preferences,
 * read again each time a view is built, and the column count is derived from the screen width.
 */
package com.tornenex.zh.cp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

public class BpSh extends AppCompatActivity {
    private int i_cn = 6;
    private GridView gv_bs;
    private ImageView imv_bt_ws;
    private RelativeLayout rl_bs;
    private EditText edt_bsh;
    private String s_tx;
    private String[] sa_tx;

    /**
     * True while in look-up mode and false while a query is being composed in edt_bsh; the
     * activity starts in look-up mode.
     */
    private boolean b_isW=true;

    private BsAdapter bsAdapter;
    private float scale;
    private SharedPreferences sp_book;
    private DisplayMetrics dm = new DisplayMetrics();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_sh);


        DisplayMetrics dm1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm1);
        // Full screen only in landscape, judged by height being less than width; in portrait the
        // flag is cleared.
        if (dm1.heightPixels < dm1.widthPixels) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        sp_book = getSharedPreferences("SET_BOOK", Context.MODE_PRIVATE);

        // The starting intent must carry a "c_stx" string, and every '#' is dropped before the
        // text is split.
        s_tx=getIntent().getExtras().getString("c_stx").replace("#","");

        sa_tx=new String[s_tx.length()];

        // One entry per char, so the grid shows one tile per UTF-16 unit of the text; for example
        // "天地" gives {"天","地"}.
        for(int i=0;i<s_tx.length();i++){
            sa_tx[i]=s_tx.substring(i,i+1);
        }
        rl_bs = (RelativeLayout) findViewById(R.id.rl_bs);
        // Missing colour keys default to 0, which gives a black background.
        rl_bs.setBackgroundColor(Color.rgb(sp_book.getInt("SET_BR", 0),
                sp_book.getInt("SET_BG", 0),
                sp_book.getInt("SET_BB", 0)));

        edt_bsh=(EditText) findViewById(R.id.edt_bsh);
        // Seven edit-box backgrounds indexed by Tbg (default 1), which must lie in 0 to 6. Indexes
        // 0-2 are translucent black of falling opacity, 3 is fully transparent, and 4-6 are
        // translucent white of rising opacity.
        String [] sa_clr = {"#99000000","#66000000",
                "#33000000","#00000000",
                "#33FFFFFF","#66FFFFFF",
                "#99FFFFFF"};
        edt_bsh.setBackgroundColor(Color.parseColor(sa_clr[sp_book.getInt("Tbg", 1)]));



        edt_bsh.setTextColor(Color.rgb(sp_book.getInt("SET_OR", 0),
                sp_book.getInt("SET_OG", 0),
                sp_book.getInt("SET_OB", 0)));

        imv_bt_ws = (ImageView) findViewById(R.id.imv_bt_ws);
        // Tbg above 3 means a light box, so the light-variant icon is picked. The icon's alpha
        // grows with Tbg's distance from 3: Tbg 1 gives 2*37+68=142, Tbg 3 gives 68, and Tbg 0 or
        // 6 gives 179.
        if(sp_book.getInt("Tbg", 1)>3) {imv_bt_ws.setBackgroundResource(R.drawable.bww);}
        else{imv_bt_ws.setBackgroundResource(R.drawable.bwb);}
        imv_bt_ws.getBackground().setAlpha((Math.abs(3-sp_book.getInt("Tbg", 1)))*37+68);

        imv_bt_ws.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entering compose mode switches the icon, empties the box and enables
                        // typing.
                        if(b_isW){
                            if(sp_book.getInt("Tbg", 1)>3) {imv_bt_ws.setBackgroundResource(R.drawable.bzw);}
                            else{imv_bt_ws.setBackgroundResource(R.drawable.bzb);}
                            imv_bt_ws.getBackground().setAlpha((Math.abs(3-sp_book.getInt("Tbg", 1)))*37+68);
                            b_isW=false;edt_bsh.setText("");edt_bsh.setEnabled(true);

                        }else {
                            String snt= edt_bsh.getText().toString().trim();
                            // Pressing with an empty query returns to look-up mode, locks the box
                            // and hides the soft keyboard.
                            if(snt.equals("")){
                                if(sp_book.getInt("Tbg", 1)>3) {imv_bt_ws.setBackgroundResource(R.drawable.bww);}
                                else{imv_bt_ws.setBackgroundResource(R.drawable.bwb);}
                                imv_bt_ws.getBackground().setAlpha((Math.abs(3-sp_book.getInt("Tbg", 1)))*37+68);
                                b_isW=true;
                                edt_bsh.setEnabled(false);
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(edt_bsh.getWindowToken(), 0);
                            }else{

                                // The typed text is percent-encoded and appended to the dictionary
                                // URL path, and the activity stays in compose mode.
                                Intent mwv = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://www.moedict.tw/" + URLEncoder.encode(snt)));
                                startActivity(mwv);

                            }
                            // This runs after both branches, so the box is empty after every press
                            // in compose mode.
                            edt_bsh.setText("");
                        }



                    }
                }
        );

        gv_bs = (GridView) findViewById(R.id.gv_bs);
        gv_bs.setNumColumns(getIcn());

        bsAdapter = new BsAdapter(this);

        gv_bs.setAdapter(bsAdapter);



    }

    /**
     * One column per 50 density-independent pixels of screen width, truncated: 1080 px at density
     * 3 is 360 dp, which gives 7 columns. The method also stores the density in scale and the
     * display size in dm.
     */
    private  int getIcn() {
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        scale = this.getResources().getDisplayMetrics().density;
        return (int) (dm.widthPixels / scale / 50);
    }

    /**
     * Backs the grid with sa_tx; positions, ids and items all map one-to-one onto its entries.
     */
    public class BsAdapter extends BaseAdapter {
        private LayoutInflater myInflater;

        public BsAdapter(Context context) {
            myInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return sa_tx.length;
        }

        public Object getItem(int position) {
            return sa_tx[position];
        }

        private int getPst(int i){
            return i;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh tile is inflated on every call and convertView is ignored, so preference
            // changes show on each redraw.
            convertView = myInflater.inflate(R.layout.bpsh_item, null);
            Button btn_ibs = (Button) convertView.findViewById(R.id.btn_ibs);

            // Light text gets a faint dark tile and dark text a faint light tile. White text sums
            // to 765, which is above 365, so it sits on #25000000; the default black text sums to
            // 0 and gets #25FFFFFF.
            if(sp_book.getInt("SET_TR", 0)+
                    sp_book.getInt("SET_TG", 0)+
                    sp_book.getInt("SET_TB", 0)>365){
                btn_ibs.setBackgroundColor(Color.parseColor("#25000000"));
            }else {btn_ibs.setBackgroundColor(Color.parseColor("#25FFFFFF"));}
            btn_ibs.setTextColor(Color.rgb(
                    sp_book.getInt("SET_TR", 0),
                    sp_book.getInt("SET_TG", 0),
                    sp_book.getInt("SET_TB", 0)));

            btn_ibs.setText(sa_tx[position]);
            btn_ibs.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Strips the listed Chinese and ASCII punctuation, so a punctuation
                            // tile yields an empty string.
                            String stl= sa_tx[position].trim()
                                    .replace("。","")
                                    .replace("，","")
                                    .replace("、","")
                                    .replace("：","")
                                    .replace("；","")
                                    .replace("？","")
                                    .replace("！","")
                                    .replace("——","")
                                    .replace("—","")
                                    .replace("《","")
                                    .replace("》","")
                                    .replace("「","")
                                    .replace("」","")
                                    .replace("〈","")
                                    .replace("〉","")
                                    .replace("【","")
                                    .replace("】","")
                                    .replace("～","")
                                    .replace("...","")
                                    .replace("<","")
                                    .replace(">","")
                                    .replace("（","")
                                    .replace("）","")
                                    .replace("『","")
                                    .replace("』","")
                                    .replace("[","")
                                    .replace("]","")
                                    .replace("〔","")
                                    .replace("〕","")
                                    .replace("(","")
                                    .replace(")","");

                            // In look-up mode an empty result opens nothing; in compose mode it is
                            // appended anyway and adds nothing.
                            if(b_isW){
                                if(!stl.equals("")){
                                Intent mwv = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://www.moedict.tw/" + URLEncoder.encode(stl)));
                                startActivity(mwv);
                                }
                            }else {
                                edt_bsh.setText(edt_bsh.getText().toString()+stl);
                            }



                        }
                    }
            );

            return convertView;
        }

    }


}
