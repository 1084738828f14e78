/*
 * Runs a cable fault calculator: the navigation drawer picks one of three calculation modes
 * (positions 0 to 2) or a settings, license or about screen. R1 and R2 inputs are kept per mode in
 * static arrays, while R3 and the diameter choice are shared. These survive recreation through the
 * saved instance state, and survive restarts through the default SharedPreferences when "datasave"
 * is on. PlaceholderFragment edits the inputs with text fields, seek bars and a spinner, and each
 * edit calls CalculateNow, which pushes the values into a WheatstoneBridge and shows its results.
 * ReloadPrefs must run after the bridge exists and again whenever the settings may have changed.
 */
package nick.nikitaris.cablefaultlocator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Hosts the drawer and the content fragments, and owns the static input state that the nested
 * fragment reads and writes directly.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Used to store the last screen title. For use in {@link #restoreActionBar()}.
     */
    private CharSequence mTitle;

    /**
     * Drawer positions 3 to 5 open non-calculator screens, so any position below MENU_SETTINGS is
     * a calculation mode and doubles as an index into InputR1 and InputR2.
     */
    static final int MENU_SETTINGS = 3;
    static final int MENU_ABOUT= 5;
    static final int MENU_LICENSE= 4;

    /**
     * Current drawer position; static, so the nested fragment reads it to know which mode's inputs
     * to show.
     */
    private static int menu_pos;
    /**
     * Raw text of R1 and R2 per mode, indexed 0 to 2, stored as typed so a restore gives back
     * exactly what the user saw.
     */
    private static String[] InputR1;
    private static String[] InputR2;
    /**
     * Shared R3 text; only written while in mode 0, since the other modes fill that field with
     * fixed values.
     */
    private static String InputR3;
    /**
     * Selected spinner index for the conductor diameter, restored with setSelection.
     */
    private static int Diam_sel;
    private static WheatstoneBridge myBridge;
    /**
     * Upper bounds from settings, truncated to int; used for the out-of-range error and for the
     * seek bar ranges.
     */
    private static int max1,max2,max3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        new SimpleEula(this).show();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // On a fresh start the defaults are "100", but when data saving is on the stored keys
        // replace them. Keys never saved fall back to "0" for R1 and R2 and "100" for R3, so a
        // first launch shows R1=0, R2=0, R3=100.
        if(savedInstanceState==null) {
            menu_pos = 0;
            InputR1 = new String[3];
            InputR2 = new String[3];
            InputR1[0]=InputR1[1]=InputR1[2]="100";
            InputR2[0]=InputR2[1]=InputR2[2]="100";
            InputR3="100";
            Diam_sel=0;
            if(preferences.getBoolean("datasave", true)) {
                InputR1[0]=preferences.getString("r1value1", "0");
                InputR1[1]=preferences.getString("r1value2", "0");
                InputR1[2]=preferences.getString("r1value3", "0");
                InputR2[0]=preferences.getString("r2value1", "0");
                InputR2[1]=preferences.getString("r2value2", "0");
                InputR2[2]=preferences.getString("r2value3", "0");
                InputR3=preferences.getString("r3value", "100");
                Diam_sel=preferences.getInt("spinner", 0);
                Log.v("NN", "Loading stored data...");
            }
        }
        else{
            // After recreation the values come from the bundle written by onSaveInstanceState, so
            // the stored preferences are not read again.
            menu_pos=savedInstanceState.getInt("POSITION");
            InputR1=savedInstanceState.getStringArray("INPUTR1");
            InputR2=savedInstanceState.getStringArray("INPUTR2");
            InputR3=savedInstanceState.getString("INPUTR3");
            Diam_sel=savedInstanceState.getInt("DIAM");
        }
        // The bridge is created before ReloadPrefs because that method calls its setters.
        myBridge = new WheatstoneBridge();
        ReloadPrefs();
        myBridge.setMode(0);
        // Mode-0 values are loaded first and getRloop is called with its result discarded; only
        // then is the bridge switched to the restored mode.
        myBridge.setR(Double.parseDouble(InputR1[0]),Double.parseDouble(InputR2[0]),Double.parseDouble(InputR3));
        myBridge.getRloop();
        myBridge.setMode(menu_pos);
        // The title is picked from the Titles_Str array by position, so that array must have an
        // entry for every drawer position up to MENU_ABOUT.
        mTitle = getResources().getStringArray(R.array.Titles_Str)[menu_pos];
        // Drawer setup runs last, after the bridge and title exist, because the drawer reports its
        // selection back through onNavigationDrawerItemSelected.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, findViewById(R.id.drawer_layout));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        // Saves the same five values that onCreate reads back in its restore branch; the keys must
        // match.
        outState.putInt("POSITION",menu_pos);
        outState.putStringArray("INPUTR1",InputR1);
        outState.putStringArray("INPUTR2",InputR2);
        outState.putString("INPUTR3",InputR3);
        outState.putInt("DIAM",Diam_sel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy(){
        Log.v("NN","Destroying app...");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Writes the current inputs under the same keys that onCreate reads, only when "datasave"
        // is on (default true).
        if(preferences.getBoolean("datasave", true)) {
            preferences.edit().putString("r1value1",InputR1[0]).apply();
            preferences.edit().putString("r1value2",InputR1[1]).apply();
            preferences.edit().putString("r1value3",InputR1[2]).apply();
            preferences.edit().putString("r2value1",InputR2[0]).apply();
            preferences.edit().putString("r2value2",InputR2[1]).apply();
            preferences.edit().putString("r2value3",InputR2[2]).apply();
            preferences.edit().putString("r3value", InputR3).apply();
            preferences.edit().putInt("spinner", Diam_sel).apply();
        }
        super.onDestroy();
    }


    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Stored first, so fragment callbacks and onCreateOptionsMenu see the new position.
        menu_pos=position;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if(menu_pos==MENU_SETTINGS){
            MyPreferencesFragment settingsFragment = new MyPreferencesFragment();
            fragmentManager.beginTransaction().replace(R.id.container, settingsFragment).commit();
            onSectionAttached(menu_pos);
        }else if((menu_pos==MENU_LICENSE) ||(menu_pos==MENU_ABOUT)){
            Fragment aboutFragment= new AboutFragment();
            Bundle args = new Bundle();
            args.putInt("SECTION", menu_pos);
            aboutFragment.setArguments(args);
            fragmentManager.beginTransaction().replace(R.id.container, aboutFragment).commit();
            onSectionAttached(menu_pos);
        }else{
            // The mode is only forwarded once a bridge exists. The settings are taken again, as
            // they may have been edited on the settings screen.
            if(myBridge!=null){
                myBridge.setMode(position);
                ReloadPrefs();
            }
            // Section numbers start at 1, so position 0 becomes section 1; the fragment subtracts
            // 1 again to get its array index.
            PlaceholderFragment pfragment = PlaceholderFragment.newInstance(position + 1);
            fragmentManager.beginTransaction().replace(R.id.container, pfragment).commit();
        }
    }

    public void onSectionAttached(int number) {
        // The title is taken from menu_pos, not from the number passed in, so it follows the last
        // drawer selection.
        mTitle = getResources().getStringArray(R.array.Titles_Str)[menu_pos];
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Re-applies mTitle each time the options menu is built, so the title matches the current
        // screen.
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
        Log.v("NN",mTitle.toString());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the drawer is open, the default menu is left to the framework.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            Log.v("NN","Menu pos="+Integer.toString(menu_pos));
            // The refresh action is inflated only for the three calculation modes.
            if(menu_pos<MENU_SETTINGS) {getMenuInflater().inflate(R.menu.main, menu);}
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Refresh recalculates from the current fields and then hides the keyboard.
        if (id == R.id.action_refresh) {
            CalculateNow();
            ClearFocus();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // For request code 1 the settings are reloaded and the results recomputed, then a short
        // toast is shown.
        if(requestCode ==1){
            ReloadPrefs();
            CalculateNow();
            Context context = getApplicationContext();
            CharSequence text = getResources().getString(R.string.pref_updating);
            int duration = Toast.LENGTH_SHORT;
            Toast toast= Toast.makeText(context,text , duration);
            toast.show();
        }
    }

    /**
     * Pulls Rv, Rextra, cable resistivity and the three maxima from the default preferences into
     * the bridge and the static bounds.
     */
    private void ReloadPrefs(){
/**Loading values inputed in preferences*/
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            myBridge.setRv(Double.parseDouble(preferences.getString("r4value","0.0")));
            double temp;
            // An empty "rextravalue" counts as 0.0 instead of failing to parse.
            if(preferences.getString("rextravalue","0.0").length()>0){
                temp=Double.parseDouble(preferences.getString("rextravalue","0.0"));
            }else{temp=0.0;}
            myBridge.setRextra(temp);
            // Bounds are parsed as doubles and truncated, so "999.9" gives 999.
            max1=(int)Double.parseDouble(preferences.getString("r1max","1000.0"));
            max2=(int)Double.parseDouble(preferences.getString("r2max","1000.0"));
            max3=(int)Double.parseDouble(preferences.getString("r3max","1000.0"));
        }catch (NumberFormatException e) {
            Context context = getApplicationContext();
            CharSequence text = getResources().getString(R.string.pref_updating_error);
            int duration = Toast.LENGTH_SHORT;
            Toast toast= Toast.makeText(context,text , duration);
            toast.show();
            Log.v("NN","ReloadPrefs, wrong parsing");
        }
        String s;
        // Resistivity is read from "cable_type", default 1.74, and parsed outside the try, so a
        // NumberFormatException from it is not caught here.
        s=preferences.getString("cable_type","1.74");
        myBridge.setp(Double.parseDouble(s));
    }

    public void onClickButton(View v){
        // Only the diameter spinner's id triggers a recalculation.
        if(v.getId()==R.id.spinner1){CalculateNow();}
    }

    /**
     * Copies the field values into the bridge, asks it for the four results and writes them into
     * the result views, two decimals each.
     */
    public void CalculateNow(){

        Spinner SelectD = findViewById(R.id.spinner1);
        EditText e1Text = findViewById(R.id.r1value);
        EditText e2Text = findViewById(R.id.r2value);
        EditText e3Text = findViewById(R.id.r3value);
        TextView rxText = findViewById(R.id.ResultR);
        TextView rloopText = findViewById(R.id.ResultRB);
        TextView lengthText = findViewById(R.id.ResultL);
        TextView distanceText = findViewById(R.id.ResultLh);

        // An empty field skips its setter, so the bridge keeps its previous value. A bad number
        // stops the remaining setters, so an invalid R1 leaves R2 and R3 as they were, but the
        // calculation still runs.
        try {
            if(e1Text.getText().length()>0){myBridge.setR1(Double.parseDouble(e1Text.getText().toString()));}
            if(e2Text.getText().length()>0){myBridge.setR2(Double.parseDouble(e2Text.getText().toString()));}
            if(e3Text.getText().length()>0){myBridge.setR3(Double.parseDouble(e3Text.getText().toString()));}
        }catch (NumberFormatException e) {
            Context context = getApplicationContext();
            CharSequence text = getResources().getString(R.string.calculating_error);
            int duration = Toast.LENGTH_SHORT;
            Toast toast= Toast.makeText(context,text , duration);
            toast.show();
            Log.v("NN","CalculateNow, wrong parsing");

        }

        // The diameter is the spinner item's own text parsed as a number, so every entry in that
        // list must be numeric.
        myBridge.setDiam(Double.parseDouble(SelectD.getSelectedItem().toString()));

        double rx;
        double loopLength,faultDistance,rloop;

        rx=myBridge.getRx();
        loopLength=myBridge.getLoopLength();
        faultDistance=myBridge.getFaultDistance();
        rloop=myBridge.getRloop();

        // A negative Rx marks all three Rx-based results invalid; for example 3.14159 shows as
        // "3.14", while -1 shows the invalid text.
        if (rx>=0){
            rxText.setText(String.format("%.2f", rx));
            lengthText.setText(String.format("%.2f", loopLength));
            distanceText.setText(String.format("%.2f", faultDistance));
        }
        else{
            rxText.setText(getString(R.string.cal_invalid));
            lengthText.setText(getString(R.string.cal_invalid));
            distanceText.setText(getString(R.string.cal_invalid));
        }
        // Loop resistance is judged on its own, so it can show a value while the other results are
        // invalid.
        if (rloop>=0) {
            rloopText.setText(String.format("%.2f", rloop));
        }
        else {
            rloopText.setText(getString(R.string.cal_invalid));
        }
    }

    /**
     * Only acts when some view has focus; it clears that focus and hides the soft keyboard for its
     * window.
     */
    public void ClearFocus(){
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /*****************************************************************************************************************************************
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "0";

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number travels in the arguments, so it is still there when the fragment
            // is recreated.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Turns the 1-based section number back into the mode index used for InputR1 and
            // InputR2.
            final int sectionIndex=getArguments().getInt(ARG_SECTION_NUMBER)-1;

            Log.v("NN","section number:"+Integer.toString(getArguments().getInt(ARG_SECTION_NUMBER)));
            final View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            // Mode 0 hides the fault distance result and its label.
            if(getArguments().getInt(ARG_SECTION_NUMBER)==1){
                rootView.findViewById(R.id.textView31).setVisibility(View.GONE);
                rootView.findViewById(R.id.ResultLh).setVisibility(View.GONE);
            }
            // Mode 2 swaps the R3 label for its alternative.
            if(getArguments().getInt(ARG_SECTION_NUMBER)==3){
                rootView.findViewById(R.id.TextView03).setVisibility(View.GONE);
                rootView.findViewById(R.id.TextView33).setVisibility(View.VISIBLE);
            }

            // The diameter spinner and R3 field can only be edited in mode 0; the other modes fill
            // R3 in onResume.
            if(getArguments().getInt(ARG_SECTION_NUMBER)>1){
                rootView.findViewById(R.id.spinner1).setEnabled(false);
                rootView.findViewById(R.id.r3value).setEnabled(false);
            }
            else{
                rootView.findViewById(R.id.spinner1).setEnabled(true);
                rootView.findViewById(R.id.r3value).setEnabled(true);
            }

            final EditText R1Value=rootView.findViewById(R.id.r1value);
            R1Value.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override
                public void afterTextChanged(Editable s) {
                    try{
                        // Values outside 0 to max1 only raise a field error; they are still stored
                        // and used in the calculation.
                        if ((Double.parseDouble(s.toString())<0)||(Double.parseDouble(s.toString())>max1)) {
                            R1Value.setError(getResources().getString(R.string.outofboundaries_error));
                        }else{
                            R1Value.setError(null);
                        }
                        // Stores the text for this fragment's mode, so switching modes and back
                        // restores it.
                        InputR1[sectionIndex]=s.toString();
                        ((MainActivity)getActivity()).CalculateNow();
                        SeekBar seekBar1=rootView.findViewById(R.id.seekBar1);
                        // The seek bar follows the integer part, so "12.7" moves it to 12. An
                        // empty or non-numeric text throws before this point, so nothing is stored
                        // or recalculated.
                        seekBar1.setProgress((int)Math.floor(Double.parseDouble(s.toString())));
                    }catch (NumberFormatException e) {
                        Log.v("NN","onCreateView, wrong parsing");

                    }
                }
            });



            final EditText R2Value=rootView.findViewById(R.id.r2value);
            R2Value.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override
                public void afterTextChanged(Editable s) {
                    try{
                        // Same rule as for R1, but against max2 and the R2 array.
                        if ((Double.parseDouble(s.toString())<0)||(Double.parseDouble(s.toString())>max2)) {
                            R2Value.setError(getResources().getString(R.string.outofboundaries_error));
                        }else{
                            R2Value.setError(null);
                        }
                        InputR2[sectionIndex]=s.toString();
                        ((MainActivity)getActivity()).CalculateNow();
                        SeekBar seekBar2=rootView.findViewById(R.id.seekBar2);
                        seekBar2.setProgress((int)Math.floor(Double.parseDouble(s.toString())));
                    }catch (NumberFormatException e) {
                        Log.v("NN","onCreateView, wrong parsing");
                    }
                }
            });






            final EditText R3Value=rootView.findViewById(R.id.r3value);
            R3Value.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override
                public void afterTextChanged(Editable s) {
                    try{
                        if ((Double.parseDouble(s.toString())<0)||(Double.parseDouble(s.toString())>max3)) {
                            R3Value.setError(getResources().getString(R.string.outofboundaries_error));
                        }else{
                            R3Value.setError(null);
                        }
                        // R3 is stored and recalculated here only in mode 0; other modes just get
                        // the range check.
                        if(menu_pos==0){
                            InputR3=s.toString();
                            ((MainActivity)getActivity()).CalculateNow();
                        }
                    }catch (NumberFormatException e) {
                        Log.v("NN","onCreateView, wrong parsing");
                    }
                }
            });




            SeekBar s1=rootView.findViewById(R.id.seekBar1);
            s1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags are handled, so setProgress from the text watcher does not
                    // loop back into the text.
                    if(fromUser){
                        EditText e1Text=rootView.findViewById(R.id.r1value);
                        // Setting the text fires the R1 watcher, which already stores and
                        // recalculates; the following lines repeat that with the whole number.
                        e1Text.setText(Integer.toString(progress));
                        ((MainActivity)getActivity()).CalculateNow();
                        InputR1[sectionIndex]=Integer.toString(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });



            SeekBar s2=rootView.findViewById(R.id.seekBar2);
            s2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(fromUser){
                        // Mirrors the R1 seek bar for R2.
                        EditText e2Text=rootView.findViewById(R.id.r2value);
                        e2Text.setText(Integer.toString(progress));
                        ((MainActivity)getActivity()).CalculateNow();
                        InputR2[sectionIndex]=Integer.toString(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            Spinner SpinnerItem =rootView.findViewById(R.id.spinner1);
            SpinnerItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Keeps the chosen index for restore and saving, then recalculates with the
                    // new diameter.
                    Diam_sel=position;
                    ((MainActivity)getActivity()).CalculateNow();
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }

            });
            return rootView;
        }

        @Override
        public void onAttach(Activity activity) {
            // Sets the activity title as soon as the fragment attaches, before the action bar is
            // restored.
            super.onAttach(activity);
            ((MainActivity) activity).onSectionAttached(
                    getArguments().getInt(ARG_SECTION_NUMBER));
        }
        @Override
        public void onResume(){
            // Refills the views each time the fragment resumes, using the mode in menu_pos, and is
            // skipped while the settings screen is selected.
            if (menu_pos!=MENU_SETTINGS) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                EditText e1Text;
                EditText e2Text;
                // "altkeyboard" switches all three fields between a phone keypad and a decimal
                // number keyboard.
                boolean altKeyboard=preferences.getBoolean("altkeyboard",false);
                e1Text=getActivity().findViewById(R.id.r1value);
                if(altKeyboard) {
                    e1Text.setRawInputType(InputType.TYPE_CLASS_PHONE);}
                else {
                    e1Text.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                e2Text=getActivity().findViewById(R.id.r2value);
                if(altKeyboard){ e2Text.setRawInputType(InputType.TYPE_CLASS_PHONE);}
                else {e2Text.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);}
                if(altKeyboard) {((EditText) getActivity().findViewById(R.id.r3value)).setRawInputType(InputType.TYPE_CLASS_PHONE);}
                else{((EditText) getActivity().findViewById(R.id.r3value)).setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);}

                ((EditText) getActivity().findViewById(R.id.r1value)).setText(InputR1[menu_pos]);
                ((EditText) getActivity().findViewById(R.id.r2value)).setText(InputR2[menu_pos]);

                // R3 shows the shared input in mode 0, a fixed "0.0" in mode 1 and the stored
                // "r4value" in mode 2. Each setText fires the watchers, which recalculate.
                if(menu_pos==0){((EditText) getActivity().findViewById(R.id.r3value)).setText(InputR3);}
                if(menu_pos==1){((EditText) getActivity().findViewById(R.id.r3value)).setText("0.0");}
                if(menu_pos==2){((EditText) getActivity().findViewById(R.id.r3value)).setText(preferences.getString("r4value","0.0"));}

                ((Spinner) getActivity().findViewById(R.id.spinner1)).setSelection(Diam_sel);

                SeekBar sb1 = getActivity().findViewById(R.id.seekBar1);
                SeekBar sb2 = getActivity().findViewById(R.id.seekBar2);
                // The seek bars run from 0 to max-1, so with the default 1000 the top is 999 and a
                // larger value is clamped by SeekBar.
                sb1.setMax(max1-1);
                sb2.setMax(max2-1);
                try {
                    // A stored value that cannot be parsed leaves that seek bar where it was
                    // instead of failing onResume.
                    sb1.setProgress((int) Math.floor(Double.parseDouble(InputR1[menu_pos])));
                    sb2.setProgress((int) Math.floor(Double.parseDouble(InputR2[menu_pos])));
                }catch (NumberFormatException e){
                    Log.v("NN","onResume, wrong parsing");

                }
                ((MainActivity) getActivity()).CalculateNow();
            }
            super.onResume();
        }

    }

}
