/*
 * Base activity that adds like, comment, reply and favorite actions. Each action checks its ids,
 * fills the inherited baseMap with request parameters, posts it through HttpSender and passes the
 * response to an empty hook method that subclasses override. Comment and reply first open a
 * ReplayDialog and send only once non-blank text is entered. Every action writes into the same
 * baseMap, so each request clears or replaces the parameters of the one before.
 */
package com.lanvifen.base;

import com.lanvifen.main.HttpSender;
import com.lanvifen.main.uurl;
import com.lanvifen.tool.MyOnHttpResListener;
import com.lanvifen.tool.StringUtil;
import com.lanvifen.view.ReplayDialog;
import com.lanvifen.yidabang.R;

public class ReplayBaseAc<T> extends BaseActivity<T> {

	/**
	 *点赞
	 * @param id
	 * @param rid
	 * @param isTopic
	 */
	protected void zan(String id,String rid,boolean isTopic) {
		// Starts from a fresh user map, then sets rtype to 2 for a topic and to 1 otherwise.
		baseMap=getUserBasemap();
		baseMap.put("rtype", isTopic ? "2" : "1");
		if (StringUtil.isBlank(id)&&StringUtil.isBlank(rid)) {
			toast("缺少参数");
		}else {
			// Only one id is sent, and rid wins when present: id "5" with rid "9" sends only
			// rid=9.
			if (StringUtil.isBlank(rid)) {
				baseMap.put("id",id);
			}else {
				baseMap.put("rid", rid);
			}
			HttpSender sender = new HttpSender(uurl.zan, "点赞",
					baseMap, new MyOnHttpResListener() {

				@Override
				public void doSuccess(String data, String name, String info,
						int status) {
					// The server message is shown and the hook is called without checking status.
					toast(info);
					backZan(data, info);
				}

			});
			sender.setContext(this);
			sender.send();
		}
	}
	

	protected void backZan(String data,String info) {

	}

	/**
	 * 对文章或问答进行评论
	 * 
	 * @param id
	 * @param isWx
	 */
	protected void oneReply(final String id, final boolean isWx) {
		if (StringUtil.isBlank(id)) {
			toast("文章id不存在");
		} else {
			ReplayDialog content = new ReplayDialog(this);
			content.setListener(new ReplayDialog.OnReplayListener() {
				
				@Override
				public void OnReplay(String info) {
					if (StringUtil.isBlank(info)) {
						toast("回复内容不能为空");
					} else {			
						// The map is cleared first so keys from an earlier request, such as pid
						// from twoReply, are not sent with the comment. Type is 1 when isWx and 2
						// otherwise.
						baseMap.clear();
						baseMap.put("uid",getUserId_2());
						baseMap.put("token", getToken());
						baseMap.put("id", id);// 所要评论的文章或问答的id
						baseMap.put("content", info);// 回复内容
						baseMap.put("type", isWx?"1":"2");
						HttpSender sender = new HttpSender(
								uurl.offerAnswer, "评论", baseMap,
								new MyOnHttpResListener() {
									
									@Override
									public void doSuccess(String data, String name,
											String info, int staus) {
										toast(info);
										oneReplyBack(data,info);
									}
								});
						sender.setContext(ReplayBaseAc.this);
						sender.send();
					}
				}
			});
			content.show();
		}
	}

	/**
	 * 文章评论回掉
	 * @param data
	 * @param info
	 */
	protected void oneReplyBack(String data,String info){

	}

	/**
	 * 在评论下面回复
	 *
	 * @param id  回复评论的id
	 * @param pid 回复的人得用户id
	 */
	protected void twoReply(final String id,final  String pid, final boolean isWx) {
		if (StringUtil.isBlank(id)) {
			toast("回复评论不存在");
		}else if (StringUtil.isBlank(pid)) {
			toast("回复评论的人不存在");
		}else {
			ReplayDialog content = new ReplayDialog(this);
			content.setListener(new ReplayDialog.OnReplayListener() {

				@Override
				public void OnReplay(String info) {
					if (StringUtil.isBlank(info)) {
						toast("回复内容不能为空");
					} else {
						// Same parameters as oneReply, plus pid, the user being replied to.
						baseMap.clear();
						baseMap.put("uid",getUserId_2());
						baseMap.put("token", getToken());
						baseMap.put("id", id);
						baseMap.put("content", info);// 回复内容
						baseMap.put("type", isWx?"1":"2");
						baseMap.put("pid", pid);// 回复别人
						HttpSender sender = new HttpSender(
								uurl.reply, "回复", baseMap,
								new MyOnHttpResListener() {

									@Override
									public void doSuccess(String data, String name,
														  String info, int staus) {
										toast(info);
										twoReplyBack(data,info);
									}
								});
						sender.setContext(ReplayBaseAc.this);
						sender.send();
					}
				}
			});
			content.show();
		}
	}

	/**
	 * 在评论下面回复 回调
	 * @param data
	 * @param info
	 */
	protected void twoReplyBack(String data,String info){

	}

	/**
	 * Guards against overlapping favorite requests. It is set false when a request starts and back
	 * to true on success and in every failure callback, so taps are ignored while a request is in
	 * flight.
	 */
	protected boolean isCollectOver=true;


    /** 收藏或取消收藏
     * @param id
     * @param isFav   是否收藏（true 是，false，否）
     */
	protected void collect(final String id, final boolean isYDB, final boolean isFav) {

		if (isCollectOver) {
			if (StringUtil.isBlank(id)) {
				toast("参数错误");
			} else {
				isCollectOver=false;
				baseMap.clear();
				baseMap.put("uid",getUserId_2());
				baseMap.put("token", getToken());
				baseMap.put("id", id);
				// Type is 2 when isYDB and 1 otherwise.
				baseMap.put("type", isYDB?"2":"1");

				HttpSender sender = new HttpSender(uurl.collect,
						"回复", baseMap, new MyOnHttpResListener() {

					@Override
					public void doSuccess(String data, String name,
										  String info, int staus) {
						isCollectOver=true;
						if (iv_right!=null)
							iv_right.setImageResource(isFav ? R.drawable.icon_sc : R.drawable.icon_big_star_on);
						toast(isFav ? "取消收藏" : "收藏成功");
						backCollect(data,info);

					}

					@Override
					public void doFailure(String data, String name, String info, int staus) {
						isCollectOver = true;
						super.doFailure(data, name, info, staus);
					}

					@Override
					public void serveError(String info, String url) {
						isCollectOver = true;
						super.serveError(info, url);
					}

					@Override
					public void localError(String info, String suorceData) {
						isCollectOver = true;
						super.localError(info, suorceData);
					}
				});
				sender.setContext(this);
				sender.send();
			}

		}
	}

	/**
	 * 回调
	 * @param data
	 * @param info
	 */
	protected void backCollect(String data, String info){}

}
