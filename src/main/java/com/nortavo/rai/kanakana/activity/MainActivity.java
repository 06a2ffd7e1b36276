/*
 * Hosts the app's single screen, where a MainActivityController swaps three area fragments (upper,
 * main, bottom) and stacked dialog fragments inside the container view. onCreate records the
 * display size and dpi in DisplayUtil, resets MyStatusBean and shows MainFragment on a fresh
 * start. Login, download check and download run as a chain of progress dialogs: each step's
 * Handler.Callback starts the next, and the caller's callback receives the last message. Touch and
 * key events go to open dialogs first, then to the main, upper and bottom fragments, and stop at
 * the first one that handles them.
 */
package com.nortavo.rai.kanakana.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.nortavo.rai.kanakana.R;
import com.nortavo.rai.kanakana.bean.AppManager;
import com.nortavo.rai.kanakana.bean.MyStatusBean;
import com.nortavo.rai.kanakana.common.DisplayUtil;
import com.nortavo.rai.kanakana.common.SEUtil;
import com.nortavo.rai.kanakana.common.StringUtil;
import com.nortavo.rai.kanakana.common.constant.MyMessage;
import com.nortavo.rai.kanakana.common.constant.Option;
import com.nortavo.rai.kanakana.controller.MainActivityController;
import com.nortavo.rai.kanakana.fragment.CommonDialogFragment;
import com.nortavo.rai.kanakana.fragment.CommonFragment;
import com.nortavo.rai.kanakana.fragment.dialog.InformationDialogFragment;
import com.nortavo.rai.kanakana.fragment.dialog.ProgressDialogFragment;
import com.nortavo.rai.kanakana.fragment.dialog.YesNoDialogFragment;
import com.nortavo.rai.kanakana.fragment.main.MainFragment;
import com.nortavo.rai.kanakana.network.dto.DownloadDto;
import com.nortavo.rai.kanakana.task.CheckDownloadTask;
import com.nortavo.rai.kanakana.task.DownloadTask;
import com.nortavo.rai.kanakana.task.LoginTask;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Created in onCreate and read by changeFragment, showDialog and the touch, key and menu
     * handlers, so these need onCreate to have run first.
     */
    private MainActivityController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context goes into the static AppManager before anything else, so code
        // reached later, such as BitmapBean's file loading, can read it.
        AppManager.setContext(this.getApplicationContext());

        // ウィンドウのピクセルフォーマットを半透明(TRANSLUCENT)に設定する
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 音量キーで音楽ストリームの音量を操作する
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // 画面サイズとDPIを取得する
        Display display = getWindowManager().getDefaultDisplay();
        // getSize gives the whole usable display. onWindowFocusChanged later overwrites these
        // values with the container's measured size once layout has run.
        Point size = new Point();
        display.getSize(size);
        int displayWidth = size.x;
        int displayHeight = size.y;

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // DisplayUtilに、画面サイズとDPIを登録する
        DisplayUtil.setDisplaySize(displayWidth, displayHeight);
        DisplayUtil.setDpi(metrics.densityDpi);

        // メインレイアウトを設定する
        setContentView(R.layout.activity_main);
        ViewGroup LayoutBase = findViewById(R.id.container);
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with a null parent skips the template's own root layout params, so addView
        // gives it the container's default params.
        LayoutBase.addView(inflater.inflate(R.layout.template_main, null));

        // MyStatusBeanを初期化する
        MyStatusBean.initialize();

        // Fragmentのコントローラを初期化する
        // The controller is made on every create, a recreation included, since touches, keys and
        // changeFragment read it. The first fragment is set up only on a fresh start.
        controller = new MainActivityController(getSupportFragmentManager(), this);
        if (savedInstanceState == null) {
            // Activityがスクラッチで作成されたとき

            CommonFragment mainAreaFragment = new MainFragment();

            // Passing null for the upper and bottom fragments leaves those areas empty, and the
            // first screen is added without animation.
            changeFragment(mainAreaFragment, null, null, R.layout.template_main, false);

        }
    }

    @Override
    protected void onResume() {
        // AppManager holds a single static context that onDestroy sets to null, so it is set again
        // here before SEUtil loads the sounds.
        AppManager.setContext(this.getApplicationContext());
        SEUtil.loadAllSound();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
        protected void onDestroy() {
            // Sounds are released before the shared context is cleared, the reverse of the order
            // in onResume.
            SEUtil.destroy();
            AppManager.setContext(null);
            super.onDestroy();
        }

    /**
     * <<フラグメントの切り替え>><br>
     * フラグメントの切り替えを行う<br>
     * 指定したレイアウトが表示されていない場合はレイアウトを差し替え、フラグメントを追加し直す
     *
     * @param commonMainAreaFragment 変更する中エリアのフラグメント
     * @param commonUpperAreaFragment 変更する上エリアのフラグメント
     * @param commonBottomAreaFragment 変更する下エリアのフラグメント
     * @param resourceXml 変更後レイアウト
     * @param isAnimationWhenAdd 追加時のアニメーションの有無
     * @see CommonFragment
     * */
    public void changeFragment(CommonFragment commonMainAreaFragment, CommonFragment commonUpperAreaFragment, CommonFragment commonBottomAreaFragment, final int resourceXml, boolean isAnimationWhenAdd) {
        ViewGroup layoutBase = findViewById(R.id.container);

        // Each current fragment is told which fragment will take its area before anything is
        // removed, in upper, bottom, main order. The argument is null when the area is being
        // emptied.
        if (controller.getUpperAreaFragment() != null) {
            // 切り替え前のフラグメントに対して切り替え前の処理を行う
            controller.getUpperAreaFragment().beforeChangeFragment(commonUpperAreaFragment);
        }
        if (controller.getBottomAreaFragment() != null) {
            // 切り替え前のフラグメントに対して切り替え前の処理を行う
            controller.getBottomAreaFragment().beforeChangeFragment(commonBottomAreaFragment);
        }
        if (controller.getMainAreaFragment() != null) {
            // 切り替え前のフラグメントに対して切り替え前の処理を行う
            controller.getMainAreaFragment().beforeChangeFragment(commonMainAreaFragment);
        }

        // レイアウトを切り替える
        if (layoutBase.findViewById(resourceXml) == null) {
            // 切り替え先のレイアウトがない場合は、レイアウトを設定し直す
            controller.removeFragment(R.id.layout_upper);
            // The target layout counts as present when the container holds a view whose id equals
            // resourceXml. Otherwise all three area fragments are removed while their container
            // views still exist, and only then are the views cleared and the new layout inflated.
            controller.removeFragment(R.id.layout_main);
            controller.removeFragment(R.id.layout_bottom);
            layoutBase.removeAllViewsInLayout();

            LayoutInflater inflater = getLayoutInflater();
            layoutBase.addView(inflater.inflate(resourceXml, null));

            // レイアウトを変更した場合はすべてのフラグメントを追加する
            if(commonMainAreaFragment != null) {
                // After a layout change each non-null fragment is added fresh with an empty tag,
                // main then bottom then upper. A null argument leaves that area empty.
                controller.addFragment(R.id.layout_main, commonMainAreaFragment, "", isAnimationWhenAdd);
            }
            if(commonBottomAreaFragment != null) {
                controller.addFragment(R.id.layout_bottom, commonBottomAreaFragment, "", isAnimationWhenAdd);
            }
            if(commonUpperAreaFragment != null) {
                controller.addFragment(R.id.layout_upper, commonUpperAreaFragment, "", isAnimationWhenAdd);
            }
        } else {
            // 同じレイアウトでフラグメントの切り替え。
            // 現在使用しているフラグメントと同じものであれば、フラグメントはそのまま。
            // 違うものであればフラグメントの入れ替えを行う(nullの場合消す)
            if(commonUpperAreaFragment != null) {
                // In the same layout, a non-null fragment replaces the current one only when the
                // controller reports it is not the same, and a null argument removes whatever the
                // area holds. For example, changeFragment(currentMain, null, null, currentLayout,
                // false) keeps the main fragment and empties the upper and bottom areas.
                if (!controller.isSameUpperAreaFragment(commonUpperAreaFragment)) {
                    controller.replaceFragment(R.id.layout_upper, commonUpperAreaFragment, isAnimationWhenAdd);
                }
            } else {
                controller.removeFragment(R.id.layout_upper);
            }

            if(commonBottomAreaFragment != null) {
                if (!controller.isSameBottomAreaFragment(commonBottomAreaFragment)) {
                    controller.replaceFragment(R.id.layout_bottom, commonBottomAreaFragment, isAnimationWhenAdd);
                }
            } else {
                controller.removeFragment(R.id.layout_bottom);
            }

            if(commonMainAreaFragment != null) {
                if (!controller.isSameMainAreaFragment(commonMainAreaFragment)) {
                    controller.replaceFragment(R.id.layout_main, commonMainAreaFragment, isAnimationWhenAdd);
                }
            } else {
                controller.removeFragment(R.id.layout_main);
            }
        }

        layoutBase.requestLayout();

    }

    /**
     * ダイアログフラグメントの追加を行う
     *
     * @param commonDialogFragment 追加する・前面に出すダイアログフラグメント
     * @see CommonFragment
     * */
    public void showDialog(CommonDialogFragment commonDialogFragment) {
        controller.showDialog(commonDialogFragment);
    }

    /**
     * 未定義エラーのアラートを表示する<br>
     * */
    public void showUnknownErrorAlert() {
        // OK closes the activity with finish().
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("エラー");
        ad.setMessage("予期しないエラーが発生しました。終了します。");
        ad.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        ad.show();
    }

    /**
     * 通常エラーのアラートを表示する。<br>
     * 発生時にトップ画面へと戻る
     * */
    public void showErrorAlert() {
        // OK returns to the top screen by showing MainFragment in template_main, which empties the
        // upper and bottom areas.
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("エラー");
        ad.setMessage("処理中にエラーが発生しました。トップ画面に戻ります。");
        ad.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // トップ画面へ
                changeFragment(new MainFragment(), null, null, R.layout.template_main, false);
            }
        });
        ad.show();
    }

    /**
     * MainActivityControllerのgetter
     *
     * @return コントローラ
     * */
    public MainActivityController getController() {
        return controller;
    }

    /**
     * Window表示時に呼び出される<br>
     * View描画が終了した後に呼び出されるので、描画領域の座標やサイズを正確に取得できる
     *
     * @param hasFocus フォーカスを保持しているかどうか
     * */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // 画面のサイズとdpiを取得して格納
            ViewGroup layoutBase = findViewById(R.id.container);
            // Replaces the whole-display size set in onCreate with the container's laid-out width
            // and height, which are known only after layout, and reads the dpi again.
            DisplayUtil.setDisplaySize(layoutBase.getWidth(), layoutBase.getHeight());
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            DisplayUtil.setDpi(metrics.densityDpi);
        }
    }

    /**
     * First step of the login chain. LoginTask runs under a progress dialog. Its handler moves on
     * to checkDownload without re-download only when MyStatusBean holds a non-empty id and the
     * message maps to MyMessage.NOTHING. Any other outcome shows the unknown-error alert, which
     * finishes the activity. The caller's callback is not called here, only passed along.
     */
    public void login(final Handler.Callback callback) {
        LoginTask loginTask = new LoginTask();
        Handler.Callback handler = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                MyMessage myMessage = MyMessage.lookUp(msg.what);

                if (!StringUtil.isEmpty(MyStatusBean.getId()) && (myMessage == MyMessage.NOTHING)) {
                    checkDownload(callback, false);
                } else {
                    showUnknownErrorAlert();
                }
                return true;
            }
        };
        ProgressDialogFragment dialog = ProgressDialogFragment.getInstance(loginTask, handler, null);
        showDialog(dialog);
    }

    /**
     * On yes, the Download option in MyStatusBean is reset to INIT before checkDownload runs with
     * reDownload set to true.
     */
    public void confirmReDownload(final Handler.Callback callback) {
        // 再ダウンロードの確認
        YesNoDialogFragment confirmDialog =
                YesNoDialogFragment.getInstance(getString(R.string.sentence_q_redownload),
                getString(R.string.word_yes),
                getString(R.string.word_cancel),
                v -> {
                    MyStatusBean.getOptionsMap().put(Option.Download.ID, Option.Download.INIT.getValue());
                    checkDownload(callback, true);
                }, null, null);
        showDialog(confirmDialog);
    }

    /**
     * CheckDownloadTask runs under a progress dialog, and its handler reads a DownloadDto from
     * msg.obj. When there is data to fetch, an information dialog shows the total size formatted
     * by Formatter.formatFileSize and starts download when dismissed. Otherwise the message goes
     * straight to the caller's callback.
     */
    public void checkDownload(final Handler.Callback callback, final boolean reDownload) {
        CheckDownloadTask checkDownloadTask = new CheckDownloadTask();
        Handler.Callback handler = msg -> {
            DownloadDto downloadDto = (DownloadDto) msg.obj;
            if (downloadDto.isExist()) {
                // ダウンロードするデータが存在した場合
                String totalSize = Formatter.formatFileSize(getApplicationContext(), downloadDto.getTotalSize());
                InformationDialogFragment informationDialogFragment =
                        InformationDialogFragment.getInstance(getString(R.string.sentence_exist_download, totalSize),
                        null,
                        new CommonDialogFragment.OnDismissListener[]{() -> download(callback, downloadDto, reDownload)});

                showDialog(informationDialogFragment);
            } else {
                callback.handleMessage(msg);
            }
            return true;
        };
        // The progress dialog is shown from a Runnable handed to
        // ProgressDialogFragment.addAfterOnDismissListenerOrDo, so that method decides when it
        // appears.
        ProgressDialogFragment.addAfterOnDismissListenerOrDo(() -> showDialog(ProgressDialogFragment.getInstance(checkDownloadTask, handler, null)));
    }

    /**
     * DownloadTask runs for the given DownloadDto and reDownload flag under a progress dialog. The
     * result dialog shows the finished text when the message maps to NOTHING, and that MyMessage's
     * description otherwise. The caller's callback receives the same message through the dialog's
     * listener, whether the download succeeded or not.
     */
    public void download(final Handler.Callback callback, final DownloadDto downloadDto, final boolean reDownload) {
        DownloadTask downloadTask = new DownloadTask(downloadDto, reDownload);
        Handler.Callback handler = msg -> {
            // ダウンロード完了(失敗した場合はそのエラー)のインフォーメーションダイアログ表示
            MyMessage myMessage = MyMessage.lookUp(msg.what);
            InformationDialogFragment informationDialogFragment =
                    InformationDialogFragment.getInstance(myMessage == MyMessage.NOTHING
                            ? getString(R.string.sentence_finished_download) : myMessage.getDescription(),
                    v -> callback.handleMessage(msg),
                    null);

            showDialog(informationDialogFragment);

            return true;
        };
        ProgressDialogFragment.addAfterOnDismissListenerOrDo(() -> showDialog(ProgressDialogFragment.getInstance(downloadTask, handler, null)));
    }

    @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Dialogs are tried in list order, then the main, upper and bottom fragments. The
            // first onTouchEventImpl that returns true ends the walk, and false is returned when
            // none handles the touch.
            List<CommonDialogFragment> commonDialogFragments = controller.getNowDialogFragments();
            if (commonDialogFragments != null) {
                for (CommonDialogFragment commonDialogFragment: commonDialogFragments) {
                    boolean result = commonDialogFragment.onTouchEventImpl(event);
                    if (result) {
                        return true;
                    }
                }
            }

            if (controller.getMainAreaFragment() != null) {
                boolean result = controller.getMainAreaFragment().onTouchEventImpl(event);
                if (result) {
                    return true;
                }
            }
            if (controller.getUpperAreaFragment() != null) {
                boolean result = controller.getUpperAreaFragment().onTouchEventImpl(event);
                if (result) {
                    return true;
                }
            }
            if (controller.getBottomAreaFragment() != null) {
                boolean result = controller.getBottomAreaFragment().onTouchEventImpl(event);
                if (result) {
                    return true;
                }
            }
            return false;
        }

    @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {

            // Volume keys change SEUtil's volume by ADJUST_RAISE or ADJUST_LOWER and return false,
            // leaving the event unconsumed.
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
                    || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // ボリューム系のキーダウンイベントの場合
                int adjustValue = 1;
                if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                    adjustValue = AudioManager.ADJUST_RAISE;
                } else if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    adjustValue = AudioManager.ADJUST_LOWER;
                }
                SEUtil.adjustVolume(adjustValue);
                return false;
            } else {
                // その他のキーダウンイベントの場合
                List<CommonDialogFragment> commonDialogFragments = controller.getNowDialogFragments();
                if (commonDialogFragments != null) {
                    for (CommonDialogFragment commonDialogFragment: commonDialogFragments) {
                        boolean result = commonDialogFragment.onKeyDown(keyCode, event);
                        if (result) {
                            return true;
                        }
                    }
                }

                if (controller.getMainAreaFragment() != null) {
                    boolean result = controller.getMainAreaFragment().onKeyDown(keyCode, event);
                    if (result) {
                        return true;
                    }
                }
                if (controller.getUpperAreaFragment() != null) {
                    boolean result = controller.getUpperAreaFragment().onKeyDown(keyCode, event);
                    if (result) {
                        return true;
                    }
                }
                if (controller.getBottomAreaFragment() != null) {
                    controller.getBottomAreaFragment().onKeyDown(keyCode, event);
                }
            }
            return true;
        }

    @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            return true;
        }

    /**
     * The main area fragment decides, so a main fragment must be present whenever the menu can be
     * used.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 中央エリアのフラグメントに処理を委ねる。
        return controller.getMainAreaFragment().onOptionsItemSelected(item);
    }
}
