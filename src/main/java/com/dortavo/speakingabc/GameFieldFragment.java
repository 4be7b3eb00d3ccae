/*
 * A fragment that shows a grid of cards for 33 letters or 10 digits, built with SimpleAdapter over
 * lists of maps in which every value is the symbol index; the view binders turn that index into
 * images, tags, button icons and listeners. Per-symbol state lives in static boolean arrays that
 * the binders read; click handlers flip them and call notifyDataSetChanged so the cards redraw.
 * What a card tap does depends on MainActivity.sMode: it plays the symbol, checks an exam answer
 * against examIndex from showMeTheLetter, or, with record buttons, starts and stops recordings
 * using the cover overlay. In puzzle mode a second grid holds small symbol tiles that are dragged
 * onto the matching card, which marks it guessed and removes the tile. adjustGrid, called from
 * onCreateView, must run before the other methods because it builds the data lists and adapters
 * they use.
 */
package com.dortavo.speakingabc;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.DragEvent;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dortavo.speakingabc.Utils.Records;
import com.dortavo.speakingabc.Utils.Sounds;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class GameFieldFragment extends Fragment {

    /**
     * grid holds the cards; gridPuzzle holds the draggable tiles and is shown only in puzzle mode;
     * cover is an overlay raised while a prompt or a recording runs.
     */
    private GridView grid, gridPuzzle;
    private FrameLayout cover;
    /**
     * Symbol index the exam last asked for; only showMeTheLetter writes it and onGameButtonClick
     * compares the tapped card's tag with it. It is 0 until the first question.
     */
    private int examIndex;
    /**
     * Static, so every instance shares them; adjustGrid replaces all four each time it runs.
     */
    static ArrayList<Map<String, Object>> data, dataPuzzle;
    static SimpleAdapter adapter, adapterPuzzle;
    /**
     * Indexed by symbol index and sized by makeDataPuzzle; MyBinder reads it only when
     * MainActivity.isPuzzle is set, and updatePuzzleGrid sets entries to true.
     */
    static boolean[] isGuessedSymbols;
    /**
     * Per-symbol flags read by MyBinder: a true isRecSymbols entry shows the stop icon, and true
     * play or delete entries show the coloured icons instead of the grey ones.
     */
    public static boolean[] isRecSymbols, isPlaySymbols, isDeleteSymbols;

    /**
     * The record button whose long click started the current recording; the cover's click listener
     * passes it to changeRecordIcon to flip its icon back.
     */
    private static View viewClicked;

    private static final String ARG_IS_GRID = "param1";
    // название атрибутов для Map и константы
    private static final String ATTRIBUTE_NAME_IMAGE = "image",
            ATTRIBUTE_NAME_RECORD = "record",
            ATTRIBUTE_NAME_PLAY = "play",
            ATTRIBUTE_NAME_DELETE = "delete";
    /**
     * Keys and view ids pair by position, so each map key is bound to the view id at the same
     * index in the matching array; the puzzle pair binds only the image.
     */
    private static final String[] from = new String[]{
            ATTRIBUTE_NAME_IMAGE,
            ATTRIBUTE_NAME_RECORD,
            ATTRIBUTE_NAME_PLAY,
            ATTRIBUTE_NAME_DELETE
    },
            fromPuzzle = new String[]{
                    ATTRIBUTE_NAME_IMAGE
            };

    // массив ID View-компонентов, в которые будут вставлять данные
    private static final int to[] = new int[]{
            R.id.single_imageView,
            R.id.single_button_record,
            R.id.single_button_play,
            R.id.single_button_delete
    },
            toPuzzle[] = new int[]{
                    R.id.single_imageView
            };

    private OnFragmentInteractionListener mListener;

    /**
     * The flag is stored in the arguments Bundle, which the framework restores along with the
     * fragment.
     */
    public static GameFieldFragment newInstance(boolean isGrid) {
        GameFieldFragment fragment = new GameFieldFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_GRID, isGrid);
        fragment.setArguments(args);
        return fragment;
    }

    public GameFieldFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_game_field, container, false);
        grid = view.findViewById(R.id.grid);
        gridPuzzle = view.findViewById(R.id.gridPuzzle);
        cover = view.findViewById(R.id.cover);
        // The three views must be looked up first because adjustGrid configures them; the
        // MainActivity flags are read once, when the view is created.
        adjustGrid(MainActivity.isLetter, MainActivity.isPuzzle, MainActivity.isRecord, getContext());
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onGameFieldFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface; any other host fails at once
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onButtonPressed does nothing after detach instead of calling the old
        // activity.
        mListener = null;
    }


    // генерируем данные для адаптера
    private static ArrayList<Map<String, Object>> makeData(boolean isLetter, boolean isPuzzle) {
        // Each row map stores the symbol index under all four keys, so SimpleAdapter passes the
        // same index to the image and to each button and the binder chooses what to draw from the
        // view id. For example, row 5 becomes {image=5, record=5, play=5, delete=5}.
        int amountSymbols;
        int mode;
        if (isLetter) {
            amountSymbols = 33;
            mode = Data.MODE_LETTER;
        } else {
            amountSymbols = 10;
            mode = Data.MODE_NUMBER;
        }
        int[] symbolIDs = new int[amountSymbols];
        for (int i = 0; i < symbolIDs.length; i++) {
            symbolIDs[i] = i;
        }
        // A fresh array is all false, so after a rebuild no card shows the stop icon.
        isRecSymbols = new boolean[amountSymbols];
        // Play and delete flags both start from the result checkCustomSounds gives for the current
        // mode.
        isPlaySymbols = MainActivity.sData.checkCustomSounds(mode);
        isDeleteSymbols = MainActivity.sData.checkCustomSounds(mode);

        ArrayList<Map<String, Object>> data = new ArrayList<>(symbolIDs.length);
        Map<String, Object> m;
        for (int i = 0; i < symbolIDs.length; i++) {
            m = new HashMap<String, Object>();
            m.put(ATTRIBUTE_NAME_IMAGE, symbolIDs[i]);
            m.put(ATTRIBUTE_NAME_RECORD, symbolIDs[i]);
            m.put(ATTRIBUTE_NAME_PLAY, symbolIDs[i]);
            m.put(ATTRIBUTE_NAME_DELETE, symbolIDs[i]);
            data.add(m);
        }
        return data;
    }

    /**
     * Builds one tile per symbol with only the image key, and resets isGuessedSymbols to all false
     * so every card starts unguessed.
     */
    private static ArrayList<Map<String, Object>> makeDataPuzzle(boolean isLetter) {
        int[] symbolIDs;
        if (isLetter) {
            symbolIDs = new int[33];
        } else {
            symbolIDs = new int[10];
        }
        isGuessedSymbols = new boolean[symbolIDs.length];
        for (int i = 0; i < symbolIDs.length; i++) {
            symbolIDs[i] = i;
        }
        ArrayList<Map<String, Object>> data = new ArrayList<>(symbolIDs.length);
        Map<String, Object> m;
        for (int i = 0; i < symbolIDs.length; i++) {
            m = new HashMap<>();
            m.put(ATTRIBUTE_NAME_IMAGE, symbolIDs[i]);
            data.add(m);
        }
        return data;
    }

    public void adjustGrid(boolean isLetter, boolean isPuzzle, boolean isRecord, Context context) {
        grid.setNumColumns(GridView.AUTO_FIT);
        // Column widths follow screen height: cards get a seventh of it and tiles a fifteenth. For
        // example, a height of 1400 gives 200 px cards and 93 px tiles after the int cast.
        grid.setColumnWidth((int) (MainActivity.sScreenHeight / 7f));
        grid.setVerticalSpacing(5);
        grid.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        data = makeData(isLetter, isPuzzle);
        adapter = new SimpleAdapter(context, data, R.layout.card_single, from, to);
        // MyBinder handles every view in a card, so SimpleAdapter never applies its default
        // binding to the raw index values.
        adapter.setViewBinder(new MyBinder());
        if(isPuzzle){
            // The two grids share their parent through layout weights of 0.1 and 0.9.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f);
            grid.setLayoutParams(lp1);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.9f);
            gridPuzzle.setLayoutParams(lp2);
            gridPuzzle.setVisibility(View.VISIBLE);
            gridPuzzle.setNumColumns(GridView.AUTO_FIT);
            gridPuzzle.setColumnWidth((int) (MainActivity.sScreenHeight / 15f));
            dataPuzzle = makeDataPuzzle(isLetter);
            adapterPuzzle = new SimpleAdapter(context, dataPuzzle,
                    R.layout.card_single, fromPuzzle, toPuzzle);
            adapterPuzzle.setViewBinder(new MyBinderPuzzle());
            gridPuzzle.setAdapter(adapterPuzzle);
        } else {
            gridPuzzle.setVisibility(View.GONE);
        }
        grid.setAdapter(adapter);
    }

    public void updatePuzzleGrid(Context context, int number) {

        // Every card map holds its own index as its values, so the loop finds a match for any
        // index in range and marks that symbol guessed. Autoboxing turns number into an Integer,
        // which containsValue compares by equals.
        for (Map<String, Object> m : data) {
            if (m.containsValue(number)){
                isGuessedSymbols[number] = true;
                break;
            }
        }

        // The iterator's remove drops matching tiles while walking the list, which a for-each loop
        // could not do without a ConcurrentModificationException. For example, number 4 removes
        // tile 4 and shortens dataPuzzle by one.
        Iterator<Map<String, Object>> i = dataPuzzle.iterator();
        while (i.hasNext()) {
            Map<String, Object> m = i.next();
            if (m.containsValue(number)) {
                i.remove();
            }
        }
        // Both adapters are notified: the card now draws its symbol-with-picture image, and the
        // removed tile disappears from the puzzle grid.
        adapter.notifyDataSetChanged();
        adapterPuzzle.notifyDataSetChanged();

    }

    public void changeRecordIcon(View view) {
        // The tag is the symbol index that MyBinder put on every button.
        int i = (int) view.getTag();
        int id = view.getId();
        switch (id) {
            case R.id.single_button_record:
                // Record toggles the recording state and turns play and delete on. For example,
                // starting symbol 3 sets isRecSymbols[3] to true (stop icon); the cover tap that
                // stops it calls this again and sets it back to false.
                isRecSymbols[i] = !isRecSymbols[i];
                isDeleteSymbols[i] = true;
                isPlaySymbols[i] = true;
                break;
            case R.id.single_button_delete:
                 // Delete flips both flags, so after a file is removed both icons go grey.
                 isDeleteSymbols[i] = !isDeleteSymbols[i];
                 isPlaySymbols[i]  = !isPlaySymbols[i];
                break;
        }
        // Redraws every card so MyBinder picks the new icons from the flags.
        adapter.notifyDataSetChanged();
    }

    public void setCoverOn(boolean switchOn) {
        if (switchOn) {
            cover.setVisibility(View.VISIBLE);
            // The cover's taps act only in record mode, where they stop the recording, flip
            // viewClicked's icon back and lower the cover. In other modes the cover just catches
            // taps until code lowers it.
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.isRecord) {
                        MainActivity.sRecords.recordStop();
                        changeRecordIcon(viewClicked);
                        setCoverOn(false);
                    }
                }
            });
        } else {
            cover.setVisibility(View.GONE);
            // The listener is removed along with hiding the cover, so a stale handler is not left
            // on it.
            cover.setOnClickListener(null);
        }
    }

    public void onGameButtonClick(View view) {
        // The tag is the symbol index MyBinder set on the card image.
        int i = (int) view.getTag();
        switch (MainActivity.sMode) {
            case MainActivity.MODE_SPELLING:
                MainActivity.sSounds.playSymbol(i, MainActivity.isCustom);
                rotateAnimation(view);
                break;
            case MainActivity.MODE_EXPLORING:

                break;
            case MainActivity.MODE_EXAM:
                final Handler handler = new Handler();
                // The cover goes up before any sound so a second answer can't be given during
                // feedback; showMeTheLetter lowers it once its prompt has played.
                setCoverOn(true);
                // A right answer moves on to a new random symbol (-1 means pick again). A wrong
                // answer asks for the same symbol after the "wrong" sound has finished.
                if (i == examIndex) {
                    MainActivity.sSounds.playSound(Sounds.SOUND_RIGHT, Sounds.CUSTOM_SOUND_RIGHT);
                    rotateAnimation(view);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showMeTheLetter(-1);
                        }
                    }, Sounds.SOUND_RIGHT_DURATION);
                } else {
                    MainActivity.sSounds.playSound(Sounds.SOUND_WRONG, Sounds.CUSTOM_SOUND_WRONG);
                    shakeAnimation(view);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showMeTheLetter(examIndex);
                        }
                    }, Sounds.SOUND_WRONG_DURATION);
                }
                break;
            case MainActivity.MODE_GAME:

                break;
            case MainActivity.MODE_PUZZLE:
                MainActivity.sSounds.playSymbol(i, MainActivity.isCustom);
                rotateAnimation(view);
                break;
            case MainActivity.MODE_RECORD:
                // Record mode passes false instead of MainActivity.isCustom to playSymbol.
                MainActivity.sSounds.playSymbol(i, false);
                rotateAnimation(view);
                break;
        }
    }

    /**
     * Wobbles the view: it tilts 5 degrees from its current rotation over 300 ms, then swings back
     * over 800 ms with a strong overshoot. The view stays disabled until the second animator ends,
     * so taps during the wobble are ignored.
     */
    private void rotateAnimation(View view) {
        AnimatorSet aSet;
        view.setEnabled(false);
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        float rotation = view.getRotation();
        float degrees = -5f;

        ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "Rotation",
                new float[]{rotation, rotation+degrees}).setDuration(300);

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "Rotation",
                new float[]{rotation+degrees, rotation}).setDuration(800);
        oa2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oa2.setInterpolator(new OvershootInterpolator(8f));
        aSet = new AnimatorSet();
        // before() makes the return swing start only after the tilt has finished.
        aSet.play(oa1).before(oa2);
        aSet.start();
    }

    /**
     * Same pattern as rotateAnimation, but it shifts the view 10 px left over 300 ms and back over
     * 500 ms, keeping the view disabled until it returns.
     */
    private void shakeAnimation(View view) {
        AnimatorSet aSet;
        view.setEnabled(false);
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        float offset = -10f;
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "TranslationX",
                new float[]{0f, offset}).setDuration(300);

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "TranslationX",
                new float[]{offset, 0f}).setDuration(500);
        oa2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oa2.setInterpolator(new OvershootInterpolator(8f));
        aSet = new AnimatorSet();
        aSet.play(oa1).before(oa2);
        aSet.start();
    }

    /**
     * The parameter doubles as a flag: -1 means "choose a new symbol at random", any index asks
     * that symbol, index 0 included.
     */
    void showMeTheLetter(int examIndex) {
        // The cover stops taps while the prompt plays; the delayed runnable lowers it once the
        // symbol has been said.
        setCoverOn(true);
        if (examIndex == -1) {
            int amount;
            if (MainActivity.isLetter) {
                amount = 33;
            } else {
                amount = 10;
            }
            Random r = new Random();
            // nextInt(amount) returns 0 to amount-1, the same range as the card indexes; with 10
            // digits it yields 0 to 9.
            examIndex = r.nextInt(amount);
        }
        MainActivity.sSounds.playSound(Sounds.SOUND_FIND_LETTER, Sounds.CUSTOM_SOUND_FIND_LETTER);
        // A final copy is needed because the parameter is reassigned above and the runnable can
        // only capture effectively final locals.
        final int index = examIndex;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.sSounds.playSymbol(index, MainActivity.isCustom);
                setCoverOn(false);
            }
        }, Sounds.SOUND_FIND_LETTER_DURATION);
        // Stored at once, while the cover is still up, so the next card tap is checked against the
        // new symbol.
        this.examIndex = examIndex;
    }

    public void onButtonPlayClick(View view) {
        int i = (int) view.getTag();
        // Playback runs only when the play flag is on; it replaces MainActivity.sRecords with a
        // new Records for this symbol before starting.
        if (isPlaySymbols[i]) {
            MainActivity.sRecords = new Records(i);
            MainActivity.sRecords.playStart();

        }
    }

    public void onButtonDeleteClick(View view) {
        int i = (int) view.getTag();
        // A short click only shows a hint toast; the file is removed by the long-click listener
        // onButtonDeleteLongClick.
        if (isDeleteSymbols[i]) {
            Toast.makeText(getContext(), R.string.toast_button_delete, Toast.LENGTH_SHORT).show();
        }

    }

    public interface OnFragmentInteractionListener {
        void onGameFieldFragmentInteraction(Uri uri);
    }

    /**
     * Attached by MyBinderPuzzle only to the card whose tag matches the dragged tile, so that card
     * is the only one that reacts. The local state is the tile view passed to startDrag.
     */
    class MyDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            View view = (View) event.getLocalState();
            int action = event.getAction();

            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // The drag shadow image, defined by the View.DragShadowBuilder
                    // object, is just the View object that was dragged.
                    view.setVisibility(View.INVISIBLE);
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:

                    break;
                case DragEvent.ACTION_DRAG_LOCATION:

                    break;
                case DragEvent.ACTION_DRAG_EXITED:

                    break;

                case DragEvent.ACTION_DROP:

                    // The card's tag is its symbol index, and updatePuzzleGrid uses it to mark the
                    // card guessed and remove the matching tile.
                    int symbolIndex = (int) v.getTag();
                    // The listener is removed so this card ignores later drags until another long
                    // click attaches a new one.
                    v.setOnDragListener(null);

                    MainActivity.sSounds.playSound(Sounds.SOUND_RIGHT, Sounds.CUSTOM_SOUND_RIGHT);
                    rotateAnimation(v);
                    updatePuzzleGrid(getContext(), symbolIndex);

                    view.setVisibility(View.VISIBLE);

                    break;

                case DragEvent.ACTION_DRAG_ENDED:

                    // The tile is shown again, the listener removed, and the wrong sound and shake
                    // played; there is no break, so control falls into default.
                    view.setVisibility(View.VISIBLE);
                    v.setOnDragListener(null);

                    MainActivity.sSounds.playSound(Sounds.SOUND_WRONG, Sounds.CUSTOM_SOUND_WRONG);
                    shakeAnimation(v);

                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Binds a tile: it draws the symbol image and tags the tile with its index. A long click
     * starts a drag carrying the tile as local state, then attaches a MyDragListener to the one
     * card whose image tag equals the tile's index.
     */
    class MyBinderPuzzle implements SimpleAdapter.ViewBinder {
        @Override
        public boolean setViewValue(View view, Object data,
                                    String textRepresentation) {

            boolean bind = false;
            int symbolID = (int) data;
            switch (view.getId()) {
                case R.id.single_imageView:
                    bind = true;
                    if (MainActivity.isLetter){
                        ((ImageView) view).setImageResource(Data.DRAWABLES_LETTER_SYMBOL[symbolID]);
                    } else {
                        ((ImageView) view).setImageResource(Data.DRAWABLES_NUMBER_SYMBOL[symbolID]);
                    }
                    view.setTag(symbolID);

                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ClipData.Item item = new ClipData.Item(Integer.toString(v.getId()));
                            String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                            ClipData clipData = new ClipData(Integer.toString(view.getId()), clipDescription, item);
                            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
                            try {
                                view.startDrag(clipData, myShadow, v,0);
                            } catch (Exception e){
                                Log.d("TAG", e.getMessage());
                            }

                            // Only the grid's current child views are searched, and each is cast
                            // to a FrameLayout whose first child is the card image, which is the
                            // layout these casts expect.
                            for (int i = 0; i < grid.getChildCount(); i++) {
                                FrameLayout child = (FrameLayout) grid.getChildAt(i);
                                ImageView imView = (ImageView)child.getChildAt(0);

                                if ((Integer) imView.getTag() == symbolID) {
                                    imView.setOnDragListener(new MyDragListener());
                                    break;
                                }
                            }
                            v.setHapticFeedbackEnabled(true);
                            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                            // Returning false leaves the long click unconsumed.
                            return false;
                        }
                    });
                    break;
            }
            return bind;
        }
    }

    /**
     * Returns true for the four known view ids so SimpleAdapter skips its own binding for them.
     */
    class MyBinder implements SimpleAdapter.ViewBinder {
        @Override
        public boolean setViewValue(View view, Object data,
                                    String textRepresentation) {

            boolean bind = false;
            boolean isButton = false;
            int symbolID = (int) data;
            int image = 0;
            switch (view.getId()) {
                case R.id.single_imageView:
                    bind = true;
                    int cardImage = 0;
                    if (MainActivity.isLetter) {
                        // An unguessed card in puzzle mode shows only the picture; a guessed one,
                        // or any card outside puzzle mode, shows the symbol with the picture. For
                        // example, unguessed letter 7 uses DRAWABLES_LETTER_IMAGE[7], and after a
                        // drop it uses DRAWABLES_LETTER_SYMBOL_WITH_IMAGE[7].
                        if(MainActivity.isPuzzle) {
                            if(isGuessedSymbols[symbolID]) {
                                cardImage = Data.DRAWABLES_LETTER_SYMBOL_WITH_IMAGE[symbolID];
                            } else {
                                cardImage = Data.DRAWABLES_LETTER_IMAGE[symbolID];
                            }
                        } else {
                            cardImage = Data.DRAWABLES_LETTER_SYMBOL_WITH_IMAGE[symbolID];
                        }
                    } else {
                        if(MainActivity.isPuzzle) {
                            if(isGuessedSymbols[symbolID]) {
                                cardImage = Data.DRAWABLES_NUMBER_SYMBOL_WITH_IMAGE[symbolID];
                            } else {
                                cardImage = Data.DRAWABLES_NUMBER_IMAGE[symbolID];
                            }
                        } else {
                            cardImage = Data.DRAWABLES_NUMBER_SYMBOL_WITH_IMAGE[symbolID];
                        }
                    }
                    ((ImageView) view).setImageResource(cardImage);
                    // MyDragListener and the tile search in MyBinderPuzzle both read this tag.
                    view.setTag(symbolID);
                    break;
                case R.id.single_button_record:
                    bind = true;
                    isButton = true;
                    // The listener is set on every bind because the grid recycles card views.
                    view.setOnLongClickListener(onButtonRecordLongClick);
                    if (isRecSymbols[symbolID]) {
                        image = R.drawable.stop;
                    } else {
                        image = R.drawable.record;
                    }
                    break;

                case R.id.single_button_play:
                    bind = true;
                    isButton = true;
                    if (isPlaySymbols[symbolID]) {
                        image = R.drawable.play;
                    } else {
                        image = R.drawable.play_grey;
                    }
                    break;
                case R.id.single_button_delete:
                    bind = true;
                    isButton = true;
                    view.setOnLongClickListener(onButtonDeleteLongClick);
                    if (isDeleteSymbols[symbolID]) {
                        image = R.drawable.delete;
                    } else {
                        image = R.drawable.delete_grey;
                    }
                    break;

            }
            // Only the three buttons set isButton. They get their icon and symbol tag and are shown
            // only in record mode.
            if (isButton) {
                ((ImageView) view).setImageResource(image);
                view.setTag(symbolID);

                if (MainActivity.isRecord) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            return bind;
        }
    }

    /**
     * Starts recording for the card's symbol, flips the icon to stop, and raises the cover so the
     * next tap on it stops the recording. The view is kept in viewClicked so the cover handler can
     * flip the icon back.
     */
    View.OnLongClickListener onButtonRecordLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int i = (int) v.getTag();
            MainActivity.sRecords = new Records(i);
            MainActivity.sRecords.recordStart();
            changeRecordIcon(v);
            Toast.makeText(getContext(), R.string.toast_record_started, Toast.LENGTH_SHORT).show();
            setCoverOn(true);
            viewClicked = v;
            return false;
        }
    };

    View.OnLongClickListener onButtonDeleteLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The recording file is named after the symbol index inside the letter or number
            // folder. For example, letter 12 becomes folderLetter/12.3gpp.
            int i = (int) v.getTag();
            String pathToFile;
            if (MainActivity.isLetter) {
                pathToFile = MainActivity.folderLetter.toString();
            } else {
                pathToFile = MainActivity.folderNumber.toString();
            }
            try {
                String fileName = i + ".3gpp";
                File file = new File(pathToFile, fileName);
                // The toast and the icon flip happen only when the file exists; any exception is
                // printed and the long click goes on unconsumed.
                if (file.exists()) {
                    file.delete();
                    Toast.makeText(getContext(), fileName +
                            " deleted", Toast.LENGTH_SHORT).show();
                    changeRecordIcon(v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };
}
