/*
 * Base for background jobs run on an executor the caller chooses. Subclasses implement doTask,
 * report progress through publishProgress into an optional ProgressBar, and set postMessage.what
 * as a result code. When the task finishes or is cancelled, postMessage goes to the optional
 * handler and the bar reference is dropped.
 */
package com.nortavo.rai.kanakana.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.nortavo.rai.kanakana.common.constant.MyMessage;

import java.util.concurrent.Executor;

/**
 * 非同期処理クラスのスーパークラス
 * 共通の処理を実装している
 */
public abstract class ProgressTask extends AsyncTask<Integer, Integer, Long>{

	/**
	 * プログレス・ハンドラ
	 */
	private Handler handler;
	
	/**
	 * 終了時に処理を伝えるためのメッセージ
	 */
	protected Message postMessage;
	
	public void execute(Executor exec, Handler handler, ProgressBar bar) {
		this.setHandler(handler);
		this.bar = bar;
		this.executeOnExecutor(exec, MyMessage.NOTHING.getId());
	}

	@Override
	protected Long doInBackground(Integer... params) {
		publishProgress(0);
		// A new Message is created for each run, before doTask, so subclasses can set what on it.
		postMessage = new Message();
		return doTask();
	}

	/**
	 * バックグラウンドプロセス
	 */
	protected abstract Long doTask();

	private void setHandler(Handler handler) {
		this.handler = handler;
	}

	protected ProgressBar bar = null;
	
	/**
	 * プログレスの進行状況を渡す
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
        if (bar != null) {
        	// Only the first published value is applied, and it runs on the UI thread.
        	bar.setProgress(values[0]);
        }
		super.onProgressUpdate(values);
	}

	/**
	 * 終了状況をハンドラに伝える
	 */
	@Override
	protected void onPostExecute(Long result) {
        if (this.handler != null) {
            this.handler.sendMessage(postMessage);
        }
        this.bar = null;
		super.onPostExecute(result);
	}

	/**
	 * 中断時の状況をハンドラに伝える
	 */
	@Override
	protected void onCancelled() {
        if (this.handler != null) {
            this.handler.sendMessage(postMessage);
        }
        this.bar = null;
		super.onCancelled();
	}
}
