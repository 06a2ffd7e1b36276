/*
 * Shows a keyword the user can copy to the clipboard, and starts a Google Play in-app purchase of
 * the product "donation_100" only when the typed reading matches the string resource
 * word_donation_keyword_answer. Each billing step builds its own BillingClient through
 * getBillingClient. That client's purchase listener routes completed purchases into
 * handlePurchase, which opens one more client to consume the purchase token and thank the user.
 * checkBilling runs from onCreate and from onResume. It queries in-app purchases the user already
 * owns and passes each one through handlePurchase, so a purchase left unconsumed is consumed the
 * next time the screen opens or resumes.
 */
package com.nortavo.rai.kanakana.fragment.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.nortavo.rai.kanakana.R;
import com.nortavo.rai.kanakana.activity.MainActivity;
import com.nortavo.rai.kanakana.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class DonationFragment extends CommonFragment {

	@Override
	public View settingRootView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_donation, container, false);
	}

	@Override
	public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Held in a final local so the exit button's listener can call changeFragment without
		// looking up the activity again.
		final MainActivity activity = (MainActivity)requireActivity();
		
		// キーワードをコピーするボタンを設定
		ImageButton btnCopyKeyword = mRootView.findViewById(R.id.btnCopyKeyword);
		btnCopyKeyword.setOnClickListener(v -> {
			TextView lblKeyword = mRootView.findViewById(R.id.lblKeyword);
			// Copies the visible keyword text as plain text with an empty clip label, replacing
			// whatever the clipboard held.
			ClipboardManager clipboard = (ClipboardManager)requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("", lblKeyword.getText().toString());
			clipboard.setPrimaryClip(clip);
			
			Toast.makeText(getContext(), "クリップボードにコピーしました。", Toast.LENGTH_SHORT).show();
		});
		
		// 課金の準備

		BillingClient billingClient = getBillingClient();
		
		// The single client built just above is captured by this listener, so every press of the
		// button reuses that same client for its connection.
		Button btnDonation = (Button)mRootView.findViewById(R.id.btnDonation);
		btnDonation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comparison is an exact string match with no trimming, so a trailing space or
				// a different script makes the answer wrong, and no purchase starts.
				EditText txtKeywordAnswer = (EditText)mRootView.findViewById(R.id.txtKeywordAnswer);
				// 答えが合っているかをチェック
				if(!getString(R.string.word_donation_keyword_answer).equals(txtKeywordAnswer.getText().toString())) {
					Toast.makeText(getContext(), "よみがなが間違っています。", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// 購入フローの開始
				startBillingConnection(billingClient);
			}
		});
		
		// 終了ボタンを設定
		ImageButton btnExit = mRootView.findViewById(R.id.btnExit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Leaves this screen for MainFragment; the back key in onKeyDown does the same.
				activity.changeFragment(new MainFragment(), null, null, R.layout.template_main, false);
			}
		});
		
		return mRootView;
	}

	@Override
	public String[] getUsingBean() {
		return null;
	}

	@Override
	public void destroyBean(String beanName) {
	}

	@Override
	public void beforeChangeFragmentImpl(CommonFragment nextFragment) {
	}

	@Override
	public void onResume() {
		// Every call builds a fresh client and connection. Because onCreate also calls it, the
		// first opening of the screen queries owned purchases twice.
		checkBilling();
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate. It needs only getContext, which is already available once
		// the fragment is attached.
		checkBilling();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		MainActivity activity = (MainActivity) getActivity();
		// The open and the close transit both fade, and any other transit falls back to the default.
		if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
			if (enter) {
				return AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in);
			}
			return AnimationUtils.loadAnimation(activity, R.anim.abc_fade_out);
		}
		if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
			if (enter) {
				return AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);
			}
			return AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only the back key navigates, but every key returns true, so no key event is passed on to
		// the activity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			MainActivity activity = (MainActivity) getActivity();
			activity.changeFragment(new MainFragment(), null, null, R.layout.template_main, false);
		}
		return true;
	}
	
	@Override
	public boolean onTouchEventImpl(MotionEvent event) {
		
		// Touches are never consumed here.
		return false;
	}

	/**
	 * 購入管理オブジェクトの作成
	 * @return
	 */
	BillingClient getBillingClient() {
		// リスナーを定義（決済完了時）
		PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
			// Only an OK result with a non-null list is processed, and each purchase in it goes to
			// handlePurchase. Canceled and other results take no action.
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
				for (Purchase purchase : purchases) {
					// ユーザーが商品を購入した後に後処理の実行
					handlePurchase(purchase);
				}
			} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
				// TODO: 決済フローをキャンセルした場合の後処理
			} else {
				// TODO: 決済時に必ずチェックし、ユーザーが課金することができない理由を把握
			}
		};
		
		// 購入管理オブジェクトの作成
		BillingClient billingClient = BillingClient.newBuilder(getContext())
				.setListener(purchasesUpdatedListener)			// 決済時のリスナーを登録
				.enablePendingPurchases()						// 保留中の購入またはプロモーションをサポートするかどうか
				.build();
		
		// The client is returned unconnected; callers must call startConnection and wait for
		// onBillingSetupFinished before they use it.
		return billingClient;
	}
	
	void startBillingConnection(BillingClient billingClient) {
		// On disconnect this method calls itself with the same client, so the connection is
		// retried and the product query runs again after a successful reconnect.
		billingClient.startConnection(new BillingClientStateListener() {
			/**
			 * Google Play接続完了時の処理
			 */
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				// Only setup result OK continues. The query asks for exactly one in-app product,
				// id "donation_100".
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					// 商品のID情報を準備
					List<QueryProductDetailsParams.Product> productList = new ArrayList<QueryProductDetailsParams.Product>();
					productList.add(
							QueryProductDetailsParams.Product.newBuilder()
							.setProductId("donation_100")
							.setProductType(BillingClient.ProductType.INAPP)
							.build());

					QueryProductDetailsParams queryProductDetailsParams =
							QueryProductDetailsParams.newBuilder()
							.setProductList(productList)
							.build();

					// The callback runs asynchronously. It needs an OK result and a non-empty
					// list; otherwise a "not found" toast is shown.
					billingClient.queryProductDetailsAsync(
							queryProductDetailsParams,
							(billingResult1, productDetailsList) -> {

								// 購入対象の商品が見つかった場合
								if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {

									// パラメータを準備
									List<BillingFlowParams.ProductDetailsParams> prmlst_product = new ArrayList<BillingFlowParams.ProductDetailsParams>();
									// Only the first returned product is put into the purchase
									// flow; any further entries are ignored.
									prmlst_product.add(
											BillingFlowParams.ProductDetailsParams.newBuilder()
											.setProductDetails(productDetailsList.get(0))
											.build()
											);
									
									// The flow is launched against requireActivity(), which throws
									// if the fragment is detached by the time this callback runs.
									BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
											.setProductDetailsParamsList(prmlst_product)
											.build();

									// 決済フローの起動
									BillingResult billingResult2 = billingClient.launchBillingFlow(requireActivity(), billingFlowParams);
									if (billingResult2.getResponseCode() == BillingClient.BillingResponseCode.OK) {
										// TODO: 決済フローが正常であることを確認し、アイテムが購入完了のステータスになる前にユーザーを確認し、一連の処理を完了する
									}
								} else {
									Toast.makeText(getContext(), "購入アイテムが見つかりませんでした。", Toast.LENGTH_SHORT).show();
								}
							}
							);
				} else {
					// Setup failure only shows a toast; no retry is made from here.
					Toast.makeText(getContext(), "GooglePlayが開けませんでした。", Toast.LENGTH_SHORT).show();
					//TODO: ユーザーが決済できないことを通知し、担当者へ連絡
				}
			}
			
			/**
			 * 接続断時の処理
			 */
			@Override
			public void onBillingServiceDisconnected() {
				// 再度接続
				startBillingConnection(billingClient);
			}
		});
	}
	
	/**
	 * 購入済みの商品があるかどうか確認
	 */
	void checkBilling() {
		
		// On OK, every returned in-app purchase is passed on. handlePurchase itself skips those
		// not yet in the PURCHASED state, such as pending ones.
		PurchasesResponseListener purchasesResponseListener = (billingResult1, purchases) -> {
			// 検証する
			if(billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				for (Purchase purchase : purchases) {
					// 購入アイテムの対応
					handlePurchase(purchase);
				}
			}
		};

		// 購入済みの商品を問い合わせる
		BillingClient billingClient = getBillingClient();
		// This is a separate client from the one the donation button uses, and a new one is
		// created on every check.
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					// The query runs only after setup succeeds, and it asks only for in-app
					// products, the same type the donation flow sells.
					billingClient.queryPurchasesAsync(
							QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
							purchasesResponseListener);
				}
			}

			// Unlike startBillingConnection, a disconnect here is not retried; the next onResume
			// starts a new check.
			@Override
			public void onBillingServiceDisconnected() {
				/* no-op */
			}
		});
	}
	
	/**
	 * 購入済みの商品に対する後処理
	 *  購入トークンの消費
	 * @param purchase
	 */
	void handlePurchase(Purchase purchase) {

		// 決済状態をチェック
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

			// 購入トークンの消費の実行
			// 消費されていない場合は、商品は購入済みの状態になります。
			ConsumeParams consumeParams = ConsumeParams.newBuilder()
					.setPurchaseToken(purchase.getPurchaseToken())
					.build();

			// The thank-you toast appears only after the consume succeeds; a failed consume leaves
			// the purchase owned, so checkBilling will find it again and retry.
			ConsumeResponseListener listener = (billingResult, purchaseToken) -> {

				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					Toast.makeText(getContext(), "ありがとうございます！", Toast.LENGTH_LONG).show();
				}
			};
			

			// Consumption uses its own new client, not the client that reported the purchase.
			BillingClient billingClient = getBillingClient();
			billingClient.startConnection(new BillingClientStateListener() {
				/**
				 * Google Playへ接続完了時
				 * 購入トークンのコンシューム
				 */
				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
					// The token is consumed only after this client's setup reports OK.
					if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
						// 購入トークンの消費の実行
						billingClient.consumeAsync(consumeParams, listener);
					}
				}
				
				/**
				 * 接続断時の処理
				 */
				@Override
				public void onBillingServiceDisconnected() {
					/* no-op */
				}
			});
		}
	}

}
