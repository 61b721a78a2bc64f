/*
 * Holds the two request modes and the endpoint addresses the screens call. Every address is the
 * shared server root plus a path, so changing the root moves all requests at once. Screens pass
 * these constants to httpGet or HttpSender together with their parameter maps.
 */
package com.lanvifen.main;

/**
 * All members are static final and read directly, as in uurl.login; none changes at run time.
 */
public class uurl {
	/**
	 * GET请求
	 */
	public static final HttpSender.HttpMode get=HttpSender.HttpMode.Get ;
	/**
	 * POST请求
	 */
	public static final HttpSender.HttpMode post=HttpSender.HttpMode.Post ;
	
	/**
	 * 服务器地址
	 */
	public static final String server="http://app.example/";
	public static final String abloutMe=server+"appwap/help/?id=22";//关于我们WebView
	public static final String acceptbestanswer=server+"app/offer/accept";
	/**
	 * addcircle and scircle resolve to the same path.
	 */
	public static final String addcircle=server+"app/dynamic/scircle";
	public static final String answer=server+"app/answer/index";
	public static final String answering=server+"app/answer/answering";
	/**
	 * Like abloutMe this is a help page; AccountManageFragment loads it into its WebView as the
	 * rules tab instead of requesting it as data.
	 */
	public static final String appwap=server+"appwap/help?id=21";
	public static final String article=server+"app/index/article";
	public static final String attention=server+"app/dynamic/attention";//关注
	public static final String bindtel=server+"app/info/bindtel";
	public static final String call=server+"app/answer/call";
	public static final String cancelfriend=server+"app/dynamic/cancelfriend";//取关好友
	public static final String centre=server+"app/dynamic/centre";//个人中心详情
	public static final String collect=server+"app/offer/collect";
	public static final String comment=server+"app/document/comment";
	public static final String delmessage=server+"app/dynamic/delmessage";
	public static final String document=server+"app/document/getinfo";
	public static final String documentList=server+"app/document";
	public static final String dynamicIndex=server+"app/dynamic/index";
	
	public static final String editinfo=server+"app/info/editinfo";
	public static final String eidtuser=server+"app/info/eidtuser";
	public static final String exchangeRmb=server+"app/myaccount/exchangeRmb";
	public static final String fav=server+"app/dynamic/fav";
	public static final String findpwd=server+"app/user/findpwd";
	public static final String friend=server+"app/dynamic/friend";
	public static final String friends=server+"app/friends";
	public static final String friendslist=server+"app/myaccount/friendslist";
	
	public static final String getReply=server+"app/document/getReply";
	public static final String getinfo=server+"app/info/getinfo";
	public static final String getresource=server+"app/document/getresource";
	public static final String gettypess=server+"app/info/gettypess";
	public static final String guide=server+"app/dynamic/guide";
	
	/**
	 * AccountManageFragment calls this with uid, token and a type value; the reply carries point,
	 * exchange and the record list.
	 */
	public static final String integral=server+"app/dynamic/integral";//积分记录
	public static final String issue=server+"app/dynamic/issue";
	public static final String keysFriend=server+"app/dynamic/keysFriend";
	/**
	 * WelcomeActivity sends mobile and the MD5 of the password here for automatic login.
	 */
	public static final String login=server+"app/user/login";
	public static final String massage=server+"app/dynamic/massage";
	public static final String massageinfo=server+"app/dynamic/massageinfo";
	public static final String money=server+"app/dynamic/money";
	/**
	 * AccountExchangeActivity uses this one address for both steps: with only uid and token it
	 * returns withdraw, mobile and point, and with submited=save plus withdrawal and code it
	 * performs the exchange.
	 */
	public static final String myaccount=server+"app/myaccount";
	public static final String mydatum=server+"app/dynamic/mydatum";//我的资料
	public static final String myfans=server+"app/dynamic/myfans";
	
	/**
	 * obtain and receivemessage share the same path, so either name reaches the same endpoint.
	 */
	public static final String obtain=server+"app/dynamic/receivemessage";
	public static final String offerAnswer=server+"app/offer/answer";
	public static final String offerDetail=server+"app/offer/detail";//悬赏问答详情
	public static final String offerRelease=server+"app/offer/release";
	public static final String onlinerecharge=server+"app/myaccount/onlinerecharge";
	
	public static final String picture=server+"app/index/picture";
	public static final String presentrecord=server+"app/dynamic/presentrecord";
	public static final String ranking=server+"app/dynamic/ranking";
	public static final String receivemessage=server+"app/dynamic/receivemessage";
	public static final String regist=server+"app/user/regist";//注册
	public static final String release=server+"app/document/release";
	public static final String reply=server+"app/offer/reply";

	public static final String reward=server+"app/offer/index";
	public static final String rewardcontent=server+"app/offer/info";
	public static final String scircle=server+"app/dynamic/scircle";//加关注

	public static final String search=server+"app/index/search";
	public static final String selfsale=server+"app/offer/resource";
	public static final String sendcode=server+"app/user/sendMcode/";
	public static final String softmsg=server+"app/document/softmsg";
	public static final String sumcomplaint=server+"app/dynamic/sumcomplaint";
	
	public static final String versionIndex=server+"app/version/index";
	public static final String xieyi=server+"app/user/xieyi";
	
	public static final String zan=server+"app/document/zan";
	
	
}
