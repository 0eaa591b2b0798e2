/*
 * Declares the app's server API as a Retrofit interface. Each method is an HTTP GET on a path
 * relative to the caller's base URL, and each argument becomes a URL-encoded query parameter named
 * by its @Query annotation. The activities shown build their own Retrofit client, create this
 * interface, and enqueue the returned Call, so requests run in the background and the results
 * arrive in callbacks. Most endpoints also take an "action" string, which the screens pass as a
 * fixed value such as "androidgetbrandinfo". User ids are typed int for some endpoints and String
 * for others, so callers convert them with String.valueOf where needed.
 */
package dn.roc.dnfire.common;

import java.util.List;

import dn.roc.dnfire.data.BrandInfo;
import dn.roc.dnfire.data.BrandsItem;
import dn.roc.dnfire.data.CartItem;
import dn.roc.dnfire.data.CategoryTotal;
import dn.roc.dnfire.data.Comment;
import dn.roc.dnfire.data.ExpressInfo;
import dn.roc.dnfire.data.GoodsBrandTotal;
import dn.roc.dnfire.data.GoodsCateItem;
import dn.roc.dnfire.data.GoodsCateTotal;
import dn.roc.dnfire.data.GoodsTotal;
import dn.roc.dnfire.data.IndexDataTotal;
import dn.roc.dnfire.data.InviteUsers;
import dn.roc.dnfire.data.NewsItem;
import dn.roc.dnfire.data.NewsItemTotal;
import dn.roc.dnfire.data.NewsTotal;
import dn.roc.dnfire.data.NoticeTotal;
import dn.roc.dnfire.data.NotifyData;
import dn.roc.dnfire.data.OfficeData;
import dn.roc.dnfire.data.OpenAdver;
import dn.roc.dnfire.data.SearchGoodsTotal;
import dn.roc.dnfire.data.UserInfo;
import dn.roc.dnfire.data.VersionData;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Every server call of the app. Replies typed String are JSON strings (Gson converter).
 */
public interface HttpMethod {

    //版本、审核、开屏、首页
    @GET("mobile/version.php")
    Call<VersionData> getVersion();

    /**
     * Takes no arguments and returns a plain string reply.
     */
    @GET("mobile/sh.php")
    Call<String> getSh();

    @GET("mobile/openadver.php")
    Call<List<OpenAdver>> getOpenAdver();

    /**
     * Has no query parameters; the index page data comes back as one object.
     */
    @GET("mobile/index.php")
    Call<IndexDataTotal> getIndexDataTatol();

    /**
     * Takes only a user id and, unlike most endpoints, sends no action value.
     */
    @GET("mobile/browsing.php")
    Call<List<GoodsCateItem>> getBrowsingRecords(@Query("userid") int userid);

    //分类、品牌、搜索
    @GET("mobile/category.php")
    Call<CategoryTotal> getCategoryTotal(@Query("action") String action);

    /**
     * page is sent as a string, so callers format the page number themselves, for example "2".
     */
    @GET("mobile/goodslist.php")
    Call<GoodsCateTotal> getGoodsCateListHasPage(@Query("action") String action, @Query("cateid") String cateid, @Query("page") String page);

    /**
     * Uses the same path and parameters as the method above, with brandid added.
     */
    @GET("mobile/goodslist.php")
    Call<GoodsCateTotal> getGoodsCateListHasPageBrand(@Query("action") String action, @Query("cateid") String cateid, @Query("page") String page, @Query("brandid") String brandid);

    @GET("mobile/brand.php")
    Call<GoodsBrandTotal> getBrandGoodsList(@Query("action") String action, @Query("brandid") String brandid, @Query("page") String page, @Query("cateid") String cateid);

    /**
     * Used by BrandInfoActivity; a null brandid is left out of the URL.
     */
    @GET("mobile/brandinfo.php")
    Call<BrandInfo> getBrandInfo(@Query("action") String action, @Query("brandid") String brandid);

    /**
     * The search text goes in keywords and is URL-encoded by Retrofit, so spaces and non-ASCII
     * characters reach the server intact.
     */
    @GET("mobile/search.php")
    Call<SearchGoodsTotal> getSearchResult(@Query("action") String action, @Query("keywords") String keywords, @Query("page") String page, @Query("userid") int userid);

    @GET("mobile/searchrecord.php")
    Call<List<String>> getSearchRecord(@Query("action") String action, @Query("userid") int userid);

    //商品、评论
    @GET("mobile/goods.php")
    Call<GoodsTotal> getGoodsDetail(@Query("action") String action, @Query("id") String goodsid, @Query("userid") int userid);

    /**
     * Two overloads share this path: this one sends no userid, and the next one adds it.
     */
    @GET("mobile/commentlist.php")
    Call<List<Comment>> getCommentList(@Query("action") String action, @Query("type") int type, @Query("itemid") String itemid);

    @GET("mobile/commentlist.php")
    Call<List<Comment>> getCommentList(@Query("action") String action, @Query("type") int type, @Query("itemid") String itemid, @Query("userid") int userid);

    /**
     * Takes the same type and itemid pair as getCommentList, plus the user and the text. The
     * content travels as a query parameter.
     */
    @GET("mobile/comment.php")
    Call<String> comment(@Query("action") String action, @Query("type") int type, @Query("itemid") String itemid, @Query("userid") int userid, @Query("content") String content);

    @GET("mobile/manufactorcall.php")
    Call<String> manufactorCall(@Query("action") String action, @Query("id") int id);

    @GET("mobile/callandsend.php")
    Call<String> callAndSend(@Query("action") String action, @Query("goodsid") String goodsid, @Query("mobile") String mobile);

    //收藏、购物车、询价、关注
    @GET("mobile/cogoods.php")
    Call<String> coGoods(@Query("action") String action, @Query("userid") String userid, @Query("goodsid") String goodsid);

    /**
     * Uses the same three parameters as coGoods but a different path.
     */
    @GET("mobile/iscogoods.php")
    Call<String> isCoGoods(@Query("action") String action, @Query("userid") String userid, @Query("goodsid") String goodsid);

    /**
     * CarticlesActivity calls this to remove a saved article and matches the reply text exactly.
     * The title is sent along with the ids.
     */
    @GET("mobile/coarticle.php")
    Call<String> coArticle(@Query("action") String action, @Query("userid") String userid, @Query("articleid") String articleid, @Query("title") String title);

    @GET("mobile/iscoarticle.php")
    Call<String> isCoArticle(@Query("action") String action, @Query("userid") String userid, @Query("articleid") String articleid);

    /**
     * Returns the saved articles as a list; CarticlesActivity reads it on each resume.
     */
    @GET("mobile/coarticles.php")
    Call<List<NewsItem>> getCoArticles(@Query("action") String action, @Query("userid") int userid);

    @GET("mobile/collect.php")
    Call<List<GoodsCateItem>> getCollect(@Query("action") String action, @Query("userid") String userid);

    @GET("mobile/addcart.php")
    Call<String> addCart(@Query("action") String action, @Query("userid") String userid, @Query("goodsid") String goodsid);

    @GET("mobile/cart.php")
    Call<List<CartItem>> getCart(@Query("action") String action, @Query("userid") String userid);

    @GET("mobile/delcart.php")
    Call<String> delCart(@Query("action") String action, @Query("userid") String userid, @Query("recid") String recid);

    /**
     * The whole order, including the contact details and the cart, goes in query parameters. cart
     * is a single string that the caller must build.
     */
    @GET("mobile/submitcart.php")
    Call<String> submitCart(@Query("action") String action, @Query("userid") String userid, @Query("mobile") String mobile, @Query("username") String username, @Query("address") String address, @Query("cart") String cart);

    @GET("mobile/lkbrand.php")
    Call<String> lkBrand(@Query("action") String action, @Query("userid") String userid, @Query("brandid") String brandid);

    @GET("mobile/islkbrand.php")
    Call<String> isLkBrand(@Query("action") String action, @Query("userid") String userid, @Query("brandid") String brandid);

    @GET("mobile/lkbrands.php")
    Call<List<BrandsItem>> getLkbrands(@Query("action") String action, @Query("userid") String userid);

    //物流、站内信
    @GET("mobile/notify.php")
    Call<NotifyData> getNotifyData(@Query("action") String action, @Query("userid") int userid);

    @GET("mobile/express.php")
    Call<List<ExpressInfo>> getExpress(@Query("action") String action, @Query("userid") String userid);

    @GET("mobile/expressdetail.php")
    Call<ExpressInfo> getExpressDetail(@Query("action") String action, @Query("expressid") String expressid);

    @GET("mobile/notice.php")
    Call<NoticeTotal> getNotice(@Query("action") String action, @Query("userid") int userid);

    /**
     * type is passed through to the server unchanged, alongside the notice id.
     */
    @GET("mobile/readnotice.php")
    Call<String> readNotice(@Query("action") String action, @Query("noticeid") String noticeid, @Query("type") int type, @Query("userid") int userid);

    @GET("mobile/allread.php")
    Call<String> allRead(@Query("action") String action, @Query("userid") int userid);

    @GET("mobile/readservice.php")
    Call<String> readMyService(@Query("action") String action, @Query("userid") int userid);

    //用户
    @GET("mobile/userinfo.php")
    Call<UserInfo> getUserInfo(@Query("action") String action, @Query("userid") String userid);

    /**
     * Used by FriendsActivity; userid is an int here.
     */
    @GET("mobile/invite.php")
    Call<InviteUsers> getInviteUsers(@Query("action") String action, @Query("userid") int userid);

    @GET("mobile/sendcode.php")
    Call<String> sendMsg(@Query("action") String action, @Query("mobile") String mobile);

    @GET("mobile/register.php")
    Call<String> register(@Query("action") String action, @Query("mobile") String mobile, @Query("code") String code, @Query("pwd") String pwd);

    @GET("mobile/login.php")
    Call<String> login(@Query("action") String action, @Query("mobile") String mobile, @Query("pwd") String pwd);

    @GET("mobile/qqlogin.php")
    Call<String> qqLogin(@Query("action") String action, @Query("openid") String openid);

    @GET("mobile/wxlogin.php")
    Call<String> wxLogin(@Query("action") String action, @Query("code") String code);

    /**
     * CancellationActivity treats only one exact reply text as success.
     */
    @GET("mobile/cancellation.php")
    Call<String> cancellation(@Query("action") String action, @Query("userid") int userid);

    //文章、文库
    @GET("mobile/article_cat.php")
    Call<NewsTotal> getNewsListTotal(@Query("action") String action, @Query("cid") String cid, @Query("page") String page, @Query("keywords") String keywords);

    /**
     * Sends both an act and an action parameter, unlike the other endpoints.
     */
    @GET("mobile/article.php")
    Call<NewsItemTotal> getNewsDetail(@Query("act") String act, @Query("action") String action, @Query("a_id") String id);

    /**
     * This is the only path outside mobile/. It still resolves against the same base URL and takes
     * no action value.
     */
    @GET("library/appdetail")
    Call<OfficeData> getLibAppDetail(@Query("id") int id);
}
