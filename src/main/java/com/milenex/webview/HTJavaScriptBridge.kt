/*
 * Exposes methods that a WebView's JavaScript can call and forwards each call to a Kotlin callback
 * supplied when the bridge is built. The constructor takes many optional lambdas, and the property
 * initializers fold the alias parameters into one resolved callback per action using Elvis chains.
 * Every exposed method first logs its arguments, then passes a block to logWithMainThread, which
 * runs it right away on the main thread or posts it there through the shared mainHandler. If no
 * callback was resolved, the block logs a warning instead, and the page call has no other effect.
 */
package com.milenex.webview

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface

/**
 * The "Bridge" object pages call. Each @JavascriptInterface method runs one callback on the main
 * thread. The screens name the same callback many ways, so each has several parameter names (the
 * first one given wins); onWebViewAlert, onAppVersionResponse and onWebViewReady have no page call.
 */
class HTJavaScriptBridge(
    screenName: String = "",
    logInAction: ((String) -> Unit)? = null,
    signUpAction: (() -> Unit)? = null,
    myPageAction: (() -> Unit)? = null,
    landingPageAction: ((Int, Int, String, Int) -> Unit)? = null,
    logOutAction: ((String) -> Unit)? = null,
    modifyAction: ((Int, Int, Int) -> Unit)? = null,
    shareAction: ((String, String, Int) -> Unit)? = null,
    myChatListAction: (() -> Unit)? = null,
    private val tradeChatAction: ((Int, Int, Int, String, String, Double, String, String, Int) -> Unit)? = null,
    userListChatAction: ((Int, Int, String) -> Unit)? = null,
    previewImgAction: ((String) -> Unit)? = null,
    moveToTotalPage: (() -> Unit)? = null,
    moveToPromotionList: (() -> Unit)? = null,
    openExternalWebpageAction: ((String) -> Unit)? = null,
    openInternalPageAction: ((String) -> Unit)? = null,
    private val share: ((url: String, pageName: String, no: Int) -> Unit)? = null,
    private val moveToMainPage: (() -> Unit)? = null,
    private val closePromotion: ((String) -> Unit)? = null,
    closeTerms: (() -> Unit)? = null,
    private val closeSuccessStampPromotion: (() -> Unit)? = null,
    tag: String? = null,
    TAG: String? = null,
    screenPath: String? = null,
    moveToLogin: ((String) -> Unit)? = null,
    onLoginRequired: ((String) -> Unit)? = null,
    onLoginRequest: ((String) -> Unit)? = null,
    onLogin: ((String) -> Unit)? = null,
    goToLogin: ((String) -> Unit)? = null,
    onCallHiddenTagLogin: ((String) -> Unit)? = null,
    moveToSignUp: (() -> Unit)? = null,
    moveToLoginWithEmail: (() -> Unit)? = null,
    onSignUpRequested: (() -> Unit)? = null,
    onSignUp: (() -> Unit)? = null,
    onCallHiddenTagSignup: (() -> Unit)? = null,
    moveToMyPage: (() -> Unit)? = null,
    onMoveToMy: (() -> Unit)? = null,
    onMyPageRequested: (() -> Unit)? = null,
    onMyPage: (() -> Unit)? = null,
    moveToDetail: ((Int, Int, String, Int) -> Unit)? = null,
    onOpenWebURL: ((Int, Int, String, Int) -> Unit)? = null,
    onCallHiddenTagLogout: ((String) -> Unit)? = null,
    moveToCommunityWrite: ((Int, Int, Int) -> Unit)? = null,
    onModifyRequested: ((Int, Int, Int) -> Unit)? = null,
    onModify: ((Int, Int, Int) -> Unit)? = null,
    onCommunityWriteClick: ((Int, Int, Int) -> Unit)? = null,
    onShareFriend: ((String, String, Int) -> Unit)? = null,
    moveToChatList: (() -> Unit)? = null,
    onChatListRequested: (() -> Unit)? = null,
    onChatList: (() -> Unit)? = null,
    moveToPersonalChat: ((Int, Int, String) -> Unit)? = null,
    moveToFullScreenImage: ((String) -> Unit)? = null,
    onImage: ((String) -> Unit)? = null,
    onImagePathResponse: ((String) -> Unit)? = null,
    onWholeClick: (() -> Unit)? = null,
    onLoginAndPromotionClick: (() -> Unit)? = null,
    openWorldTap: ((String) -> Unit)? = null,
    open: ((String) -> Unit)? = null,
    onCloseWebRequested: (() -> Unit)? = null,
    private val closeWebView: (() -> Unit)? = null,
    private val onCallfinishHtmlContent: (() -> Unit)? = null,
    onWebViewAlert: ((Int, Int, String) -> Unit)? = null,
    onAppVersionResponse: ((Int, Int, String) -> Unit)? = null,
    onWebViewReady: (() -> Unit)? = null,
) {
    // Picks the first of screenName, tag, TAG and screenPath that is neither null nor empty, else
    // an empty string. For example, screenName = "", tag = null and TAG = "Home" gives "Home".
    // Here TAG is the constructor parameter. Inside the methods below, TAG resolves to the
    // companion constant, because plain constructor parameters are visible only to initializers,
    // so the log tag is always "HTJavaScriptBridge" and only this bracketed prefix varies.
    private val screenName = listOf(screenName, tag, TAG, screenPath).firstOrNull { !it.isNullOrEmpty() }.orEmpty()
    // The Elvis chain is checked left to right. If logInAction and moveToLogin are null but
    // onLogin is set, onLogin becomes the login callback and goToLogin and onCallHiddenTagLogin
    // are ignored. The result is null only when all seven are null.
    private val logInAction = logInAction ?: moveToLogin ?: onLoginRequired ?: onLoginRequest ?: onLogin
        ?: goToLogin ?: onCallHiddenTagLogin
    // Resolves from six no-argument aliases in the order written. Null here makes signUp() only
    // log a warning.
    private val signUpAction = signUpAction ?: moveToSignUp ?: moveToLoginWithEmail ?: onSignUpRequested
        ?: onSignUp ?: onCallHiddenTagSignup
    // Resolves from five aliases, and all of them share the no-argument signature.
    private val myPageAction = myPageAction ?: moveToMyPage ?: onMoveToMy ?: onMyPageRequested ?: onMyPage
    // Resolves from three aliases, each taking (Int, Int, String, Int) in the same order that
    // landingPage receives them.
    private val landingPageAction = landingPageAction ?: moveToDetail ?: onOpenWebURL
    private val logOutAction = logOutAction ?: onCallHiddenTagLogout
    // Resolves from five (Int, Int, Int) aliases, which receive modify's no, userNo and gubun in
    // that order.
    private val modifyAction = modifyAction ?: moveToCommunityWrite ?: onModifyRequested ?: onModify
        ?: onCommunityWriteClick
    private val shareAction = shareAction ?: onShareFriend
    // Resolves from four no-argument aliases for the chat list.
    private val myChatListAction = myChatListAction ?: moveToChatList ?: onChatListRequested ?: onChatList
    private val userListChatAction = userListChatAction ?: moveToPersonalChat
    // Resolves from four aliases, and each receives the image path string unchanged.
    private val previewImgAction = previewImgAction ?: moveToFullScreenImage ?: onImage ?: onImagePathResponse
    private val moveToTotalPage = moveToTotalPage ?: onWholeClick
    private val moveToPromotionList = moveToPromotionList ?: onLoginAndPromotionClick
    private val openExternalWebpageAction = openExternalWebpageAction ?: openWorldTap
    private val openInternalPageAction = openInternalPageAction ?: open
    // Only closeTerms has an alias among the close callbacks. closePromotion,
    // closeSuccessStampPromotion, closeWebView and onCallfinishHtmlContent are stored straight
    // from the constructor.
    private val closeTerms = closeTerms ?: onCloseWebRequested

    // 메인 스레드 핸들러 생성 (Handler 사용)
    private val mainHandler = Handler(Looper.getMainLooper())

    // The message is forwarded unchanged. Because invoke returns Unit, which is non-null, the
    // Elvis warning branch runs only when no login callback was resolved, never because of what
    // the callback does.
    @JavascriptInterface
    fun logIn(message: String) {
        Log.d(TAG, "[$screenName] logIn called with message: $message")
        logWithMainThread {
            logInAction?.invoke(message) ?: Log.w(TAG, "[$screenName] logInAction is not implemented.")
        }
    }

    @JavascriptInterface
    fun signUp() {
        Log.d(TAG, "[$screenName] signUp called")
        logWithMainThread {
            signUpAction?.invoke() ?: Log.w(TAG, "[$screenName] signUpAction is not implemented.")
        }
    }

    @JavascriptInterface
    fun myPage() {
        Log.d(TAG, "[$screenName] myPage called")
        logWithMainThread {
            myPageAction?.invoke() ?: Log.w(TAG, "[$screenName] myPageAction is not implemented.")
        }
    }

    // All four arguments are forwarded in the order received to the callback resolved from
    // landingPageAction, moveToDetail or onOpenWebURL.
    @JavascriptInterface
    fun landingPage(iqrindex: Int, iqrcategory: Int, data: String, condition: Int) {
        Log.d(TAG, "[$screenName] landingPage called with iqrindex: $iqrindex, iqrcategory: $iqrcategory, data: $data, condition: $condition")
        logWithMainThread {
            landingPageAction?.invoke(iqrindex, iqrcategory, data, condition)
                ?: Log.w(TAG, "[$screenName] landingPageAction is not implemented.")
        }
    }

    // Forwards data to logOutAction, or to onCallHiddenTagLogout when logOutAction was not given.
    @JavascriptInterface
    fun logOut(data: String) {
        Log.d(TAG, "[$screenName] logOut called with data: $data")
        logWithMainThread {
            logOutAction?.invoke(data) ?: Log.w(TAG, "[$screenName] logOutAction is not implemented.")
        }
    }

    // Forwards the three integers unchanged to the resolved modify callback.
    @JavascriptInterface
    fun modify(no: Int, userNo: Int, gubun: Int) {
        Log.d(TAG, "[$screenName] modify called with no: $no, userNo: $userNo, gubun: $gubun")
        logWithMainThread {
            modifyAction?.invoke(no, userNo, gubun) ?: Log.w(TAG, "[$screenName] modifyAction is not implemented.")
        }
    }

    // The lowercase share goes to shareAction or onShareFriend. The capitalized Share further down
    // goes to the separate share lambda, and JavaScript sees the two as different method names.
    @JavascriptInterface
    fun share(url: String, pageName: String, no: Int) {
        Log.d(TAG, "[$screenName] share called with url: $url, pageName: $pageName, no: $no")
        logWithMainThread {
            shareAction?.invoke(url, pageName, no) ?: Log.w(TAG, "[$screenName] shareAction is not implemented.")
        }
    }

    // Runs the resolved chat-list callback with no arguments.
    @JavascriptInterface
    fun myChatList() {
        Log.d(TAG, "[$screenName] myChatList called")
        logWithMainThread {
            myChatListAction?.invoke() ?: Log.w(TAG, "[$screenName] myChatListAction is not implemented.")
        }
    }

    // Has no alias. All nine arguments, including the Double price, go to tradeChatAction in the
    // order received.
    @JavascriptInterface
    fun tradeChat(
        no: Int, recipientNo: Int, senderNo: Int, nickName: String, productName: String,
        price: Double, imgPath: String, selNickName: String, tradeFlag: Int
    ) {
        Log.d(TAG, "[$screenName] tradeChat called with no: $no, recipientNo: $recipientNo, senderNo: $senderNo, nickName: $nickName, productName: $productName, price: $price, imgPath: $imgPath, selNickName: $selNickName, tradeFlag: $tradeFlag")
        logWithMainThread {
            tradeChatAction?.invoke(no, recipientNo, senderNo, nickName, productName, price, imgPath, selNickName, tradeFlag)
                ?: Log.w(TAG, "[$screenName] tradeChatAction is not implemented.")
        }
    }

    // Forwards to userListChatAction, or to moveToPersonalChat when userListChatAction is null.
    @JavascriptInterface
    fun userListChat(recipientNo: Int, senderNo: Int, nickName: String) {
        Log.d(TAG, "[$screenName] userListChat called with recipientNo: $recipientNo, senderNo: $senderNo, nickName: $nickName")
        logWithMainThread {
            userListChatAction?.invoke(recipientNo, senderNo, nickName)
                ?: Log.w(TAG, "[$screenName] userListChatAction is not implemented.")
        }
    }

    // Hands imagePath to the first non-null of the four preview aliases.
    @JavascriptInterface
    fun previewImg(imagePath: String) {
        Log.d(TAG, "[$screenName] previewImg called with imagePath: $imagePath")
        logWithMainThread {
            previewImgAction?.invoke(imagePath) ?: Log.w(TAG, "[$screenName] previewImgAction is not implemented.")
        }
    }

    // Inside the block, moveToTotalPage without parentheses is the resolved property, not this
    // method, so the call does not recurse.
    @JavascriptInterface
    fun moveToTotalPage() {
        Log.d(TAG, "[$screenName] moveToTotalPage called")
        logWithMainThread {
            moveToTotalPage?.invoke() ?: Log.w(TAG, "[$screenName] moveToTotalPage is not implemented.")
        }
    }

    // Like moveToTotalPage, the bare name inside the block is the property resolved from
    // moveToPromotionList or onLoginAndPromotionClick.
    @JavascriptInterface
    fun moveToPromotionList() {
        Log.d(TAG, "[$screenName] moveToPromotionList called")
        logWithMainThread {
            moveToPromotionList?.invoke() ?: Log.w(TAG, "[$screenName] moveToPromotionList is not implemented.")
        }
    }

    // Uses the share lambda, which has no alias, and is independent of shareAction.
    @JavascriptInterface
    fun Share(url: String, pageName: String, no: Int) {
        Log.d(TAG, "[$screenName] share called")
        logWithMainThread {
            share?.invoke(url, pageName, no) ?: Log.w(TAG, "[$screenName] share is not implemented.")
        }
    }

    // Runs the moveToMainPage callback, which goToMain also runs.
    @JavascriptInterface
    fun moveToMainPage() {
        Log.d(TAG, "[$screenName] moveToMainPage called")
        logWithMainThread {
            moveToMainPage?.invoke() ?: Log.w(TAG, "[$screenName] moveToMainPage is not implemented.")
        }
    }

    // A second JavaScript name for the same moveToMainPage callback, so pages using either name
    // reach one handler.
    @JavascriptInterface
    fun goToMain() {
        Log.d(TAG, "[$screenName] moveToMain called")
        logWithMainThread {
            moveToMainPage?.invoke() ?: Log.w(TAG, "[$screenName] onGoToMain is not implemented.")
        }
    }

    // 전달된 액션을 메인 스레드에서 실행하는 함수
    fun logWithMainThread(action: () -> Unit) {
        // WebView calls @JavascriptInterface methods on a background thread, so this test usually
        // fails and the action is posted. Posting makes it asynchronous: the page's call returns
        // before the callback runs, and posted callbacks run in call order. On the main thread the
        // action runs synchronously. The method lacks the annotation, so on API 17 and later pages
        // cannot call it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 이미 메인 스레드인 경우 바로 실행
            action()
        } else {
            // 메인 스레드가 아닐 경우, 메인 스레드로 전환
            mainHandler.post { action() }
        }
    }

    // Passes the message string unchanged to the closePromotion callback.
    @JavascriptInterface
    fun closePromotion2(message: String) {
        Log.d(TAG, "[$screenName] closePromotion2 called with message: $message")
        logWithMainThread {
            closePromotion?.invoke(message) ?: Log.w(TAG, "[$screenName] closePromotion2 is not implemented.")
        }
    }

    // Converts the Boolean to "true" or "false" so that this method and closePromotion2 can share
    // one String callback.
    @JavascriptInterface
    fun closePromotion(message: Boolean) {
        Log.d(TAG, "[$screenName] closePromotion called with message: $message")
        logWithMainThread {
            closePromotion?.invoke(message.toString()) ?: Log.w(TAG, "[$screenName] closePromotion is not implemented.")
        }
    }

    // Runs closeTerms, or onCloseWebRequested when closeTerms was not given.
    @JavascriptInterface
    fun closeTerms() {
        Log.d(TAG, "[$screenName] closeTerms called")
        logWithMainThread {
            closeTerms?.invoke() ?: Log.w(TAG, "[$screenName] closeTerms is not implemented.")
        }
    }

    // Has no alias. When closeSuccessStampPromotion is null, only the warning is logged.
    @JavascriptInterface
    fun closeSuccessStampPromotion() {
        Log.d(TAG, "[$screenName] closeSuccessStampPromotion called")
        logWithMainThread {
            closeSuccessStampPromotion?.invoke()
                ?: Log.w(TAG, "[$screenName] closeSuccessStampPromotion is not implemented.")
        }
    }

    // The JavaScript name differs from the callback: the URL goes to openExternalWebpageAction or
    // openWorldTap.
    @JavascriptInterface
    fun openExternalBrowser(url: String) {
        Log.d(TAG, "[$screenName] openExternalBrowser called with URL: $url")
        logWithMainThread {
            openExternalWebpageAction?.invoke(url)
                ?: Log.w(TAG, "[$screenName] openExternalWebpageAction is not implemented.")
        }
    }

    // The path goes unchanged to openInternalPageAction or its alias open.
    @JavascriptInterface
    fun openInternalPage(path: String) {
        Log.d(TAG, "[$screenName] openInternalPage called with path: $path")
        logWithMainThread {
            openInternalPageAction?.invoke(path)
                ?: Log.w(TAG, "[$screenName] openInternalPageAction is not implemented.")
        }
    }

    // The bare closeWebView inside the block is the constructor property, not this method.
    @JavascriptInterface
    fun closeWebView() {
        Log.d(TAG, "[$screenName] closeWebView called")
        logWithMainThread {
            closeWebView?.invoke() ?: Log.w(TAG, "[$screenName] closeWebView is not implemented.")
        }
    }

    // Calls onCallfinishHtmlContent, a callback with a different name and no alias.
    @JavascriptInterface
    fun finishHtmlContent() {
        Log.d(TAG, "[$screenName] finishHtmlContent called")
        logWithMainThread {
            onCallfinishHtmlContent?.invoke() ?: Log.w(TAG, "[$screenName] finishHtmlContent is not implemented.")
        }
    }

    // Every method's Log call uses this constant as its tag, and the TAG constructor parameter
    // only feeds screenName.
    companion object {
        private const val TAG = "HTJavaScriptBridge"
    }
}
