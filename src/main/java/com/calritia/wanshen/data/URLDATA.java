package com.calritia.wanshen.data;

public class URLDATA {


    public static final String Coding = "utf-8";
    public static final String APP = "http://manager.app.example/";
    public static final String KEY = "&sign=";
    public static final String MD5PASS = "YOUR_MD5_SALT";
    public static final String CITY = "&cityid=";
    public static final String ATPID = "&projectid=";
    public static final String ATLAT = "&latitude=";
    public static final String ATLON = "&longitude=";
    public static final String ATPRICE = "&price=";
    public static final String ATAGE = "&age=";
    public static final String ATDISTANCE = "&distance=";
    public static final String ATPROJECT = "&cateid=";
    public static final String ATSEX = "&gender=";
    public static final String ATpriority = "&sortby=";
    public static final String PAGE = "&page=";

    public static final String CODE="?action=app&do=code";//入参：telephone：注册的帐号  type：type有1、2、3三个类型 1为注册，2为忘记，3为发红包

    public static final String GetMemberLevel="?action=app&do=openmemberlevel";

    public static final String REGISTER=  "?action=app&do=reg";//入参：username:帐号 password:密码 code：验证码 referrer：推荐人

    public static final String REGISTER_CODE=  "?action=app&do=stepreg";//入参：telephone:手机号 password:密码 code：验证码

    public static final String LOGIN=  "?action=app&do=login";//入参：mobile:手机号 password:密码

    public static final String LOGINEXIT="";

    public static final String DATE="&date=";//时间

    public static final String TIME="&posttime=";//时间

    public static final String MONEY="&money=";//money

    public static final String DelMyDynamic="?action=app&do=deldynamic&did=";//删除我的动态入参：did:动态ID

    public static final String DynamicAgree="?action=app&do=tozan&did=";//动态点赞-参数did:动态ID

    public static final String JudgeKK="?action=app&do=memberlarge&mid=";//判断咖咖

    public static final String MemberTelNum="?action=app&do=mlookm&mid=";//根据被邀客人ID获取客人电话(已抢单企业)
    public static final String ReportComplaints="?action=app&do=addcom";//举报投诉。 参数说明：
                                                                                                        // id:接单用户ID,
                                                                                                        // userid:用户ID

    public static final String UseHelp="?action=app&do=artile&todo=help";//使用帮助

    public static final String HelpCenter="?action=app&do=help";

    public static final String ReportComplaintsPics="?action=app&do=addcomimage";

    public static final String CouponList="?action=app&do=mycoupon";

    public static final String HasCoupon="?action=app&do=iscoupon";

    public static final String Money2Level="?action=app&do=updatemlevel";
    public static final String Point2Level="?action=app&do=updateilevel";

    public static final String AllPersonInfor="?action=app&do=openmember";//角色

    //参数：uid 用户ID
    public static final String Qualification="?action=app&do=addgoodsimage";
    public static final String DeleteAllPic="?action=app&do=delmimg&imageid=";//参数：id图片ID
    public static final String MyOrderList="?action=app&do=myorderlist";//参数：typeid 订单类型ID：0全部 1处理中 2已完成
    public static final String MyOrderDetail="?action=app&do=orderdetail&orderid=";// id 订单ID
    public static final String MyOrderCancel="?action=app&do=tooutorder&orderid=";//参数：id 订单ID
    public static final String RefundCancel="?action=app&do=outrefund";//参数：id 订单ID
    public static final String JoinActivity="?action=app&do=intouserorder&orderid=";//参数：id 订单ID
    public static final String MyFocusList="?action=app&do=attentionlist";
    public static final String ActivityList="?action=app&do=auserorderlist&typeid=";
    public static final String ActivityCancel="?action=app&do=deluserorder&orderid=";//参数：id 订单ID
    public static final String ActivityDetail="?action=app&do=orderdetail&orderid=";//参数：id 订单ID
    public static final String MyReview="";
    public static final String ApplyProject="";
    public static final String FindOrderList="?action=app&do=forderlist";
    public static final String FindFragmentNewOrder="";
    public static final String FindOrderDetail="";
    public static final String FindDynamic="?action=app&do=dynamic&mid=";
    public static final String GetProjectInfor="?action=app&do=goodsdetail&cateid=";//参数:cateid 商品ID
    public static final String PersonReview="?action=app&do=dynamicqa";//参数： did 动态ID content 评论内容 uid 用户ID
    public static final String AboutUs="?action=app&do=artile&todo=aboutus";
    public static final String AdjustPriceList="?action=app&do=usercate";//获取分类
    public static final String KKProjects="?action=app&do=usercate";
    public static final String PriceListAdjust="?action=app&do=updategreat";//参数：userid,typeid:分类ID, price:价格
    public static final String GetMine="?action=app&do=member";//参数：uid 用户ID
    public static final String ChangeAccount="?action=app&do=binding";//参数：telephone 绑定的帐号 code 验证码 uid 用户ID
    public static final String ChangeAccountCode="?action=app&do=code";//参数：telephone 绑定的帐号 type：2
    public static final String GetAccount="?action=app&do=account";//参数：uid 用户ID
    public static final String FeedBack="?action=app&do=feedback";//参数： userid：用户ID content:反馈内容
    public static final String SetAccount="?action=app&do=toaccount";//参数：userid:用户ID account:账号 type:1为微信，2为支付宝 wxh:微信号
    public static final String SetRefundReason="?action=app&do=torefund&orderid=";//参数：id 订单ID reason：退款原因
    public static final String GetRefundReason="?action=app&do=refunddetail&orderid=";//参数：orderid 订单ID
    public static final String Withdraw="?action=app&do=towithdraw";//参数：money 金额 employment 识业id uid 用户ID name姓名
    public static final String PersonProjectReviewList="?action=app&do=goodsqa&mid=";//参数：page:页码(非必传) mid 人ID(如用户A,B,参数为a,b或b,a的ID)
    public static final String PersonSelf="?action=app&do=openmdetail&mid=";//参数：sid:用户ID mid 要查看的人ID
    public static final String TaInfor="?action=app&do=aboutm&mid=";//参数：mid 人ID(如用户A,B,参数为a,b或b,a的ID)
    public static final String TaProjectList="?action=app&do=aboutm&mid=";//参数：uid用户ID,mid
    public static final String GetKaKa="";//参数： mid 人ID(如用户A,B,参数为a,b或b,a的ID)
    public static final String OrderId="&orderid=";
    public static final String USERID="&userid=";
    public static final String did="&did=";
    public static final String PublicActivity="?action=app&do=usertoaddorder";// 参数：userid:用户ID title:名称 number:人数 cateid:分类ID
                            // price:价格 ordertime:发起时间 timelong:时长 returntime:回复时间
                            // latitude:纬度 longitude:经度 address:详细地址
    public static final String HelpDetail="?action=app&do=artile&todo=";
    public static final String DynamicReward="?action=app&do=areward";//参数：uid 用户ID did 动态ID
    public static final String KKReward="?action=app&do=arewardm";//参数：uid 用户ID mid 人ID(如用户A,B,参数为a,b或b,a的ID)
    public static final String GetIdsReward="?action=app&do=playingreward&logid=";
    public static final String GetInvite="?action=app&do=korderlist&status=100";//订单列表，status=100 邀约中
    public static final String GetIdsDynamic="?action=app&do=dynamic&did=";//查询动态广场指定ID动态内容 did:动态ID
    public static final String GetDynamic="?action=app&do=dynamicdetail&did=";
    public static final String PersonService="?action=app&do=goodslist&mid=";
    public static final String GetMemberCenter="?action=app&do=midetail";//参数：uid 用户ID
    public static final String GetPerson="?action=app&do=index&stype=";

    public static final String GetRush="?action=app&do=korderlist&status=000";
    public static final String EachFocusList="";
    public static final String GetFilter="?action=app&do=filter";//筛选条件
    public static final String ProjectGrid="?action=app&do=great";//项目分类列表获取 userid:非咖咖传0 ,是咖咖传对应userid
    public static final String AddProject="?action=app&do=addgreat";//userid,typeid:分类ID, price:价格
    public static final String DeleteProject="?action=app&do=delgreat&cateid=";//删除_新 参数：uid用户ID typeid根据项目分类ID1删除
    public static final String ProjectUp="?action=app&do=addgoods&cateid=";//参数：uid用户ID
                                // projectid:指定分类ID(非首页主分类ID指定分类下二级分类ID) content:描述 pics:图片用,隔开 if(需要删除ID)：需要删除的图片ID,用,隔开 price:价格 maxprice:最高价  cateid:主分类ID   returntime:回复时间
    public static final String ProjectDel="?action=app&do=delgoods&cateid=";//参数：uid 用户ID id 主分类ID
    public static final String MyDynamicList="?action=app&do=dynamic&mid=";// 参数：uid 用户ID
    public static final String SendDynamic="?action=app&do=adddynamic";//参数：uid 用户ID content 内容 gid二级分类ID cid主分类ID pics:相关图片用,隔开

    public static final String SendDynamicPic="?action=app&do=adddynamicimg";//参数：uid用户ID
    public static final String SendOrderPic="?action=app&do=addorderimage";//参数：uid用户ID
    public static final String DynamicAddReview="?action=app&do=adddynamicqa&did=";//参数：did 动态ID content 评论内容
    public static final String PersonPhoto="?action=app&do=mimage&mid=";// mid 人ID(如用户A,B,参数为a,b或b,a的ID)
    public static final String UpAllPic="?action=app&do=addmemberimage";
    public static final String UpAvatar="";
    public static final String PersonDynamic="?action=app&do=dynamic&mid=";//参数：mid 人ID(如用户A,B,参数为a,b或b,a的ID)
    public static final String PersonReviewList="?action=app&do=dynamicqa&did=";//参数：did 动态ID
    public static final String SendActivityPic="?action=app&do=addorderimage";//参数：uid用户ID
    public static final String GetNewReview="?action=app&do=dynamicqalist&did=";//参数：did 动态ID
    public static final String OrderAddReview="?action=app&do=togoodsqa&orderid=";//参数：sid评论者用户id，id 订单ID,ordertitle 订单标题,content评论内容
    public static final String HomeAds="?action=app&do=ads";
    public static final String HomeAdsDetail="?action=app&do=adsdescription&adsid=";
    public static final String PersonDetail="?action=app&do=mdetail&mid=";//参数：sid 用户ID mid 人ID(如用户A,B,参数为a,b或b,a的ID)
    public static final String NewPerson="?action=app&do=index&stype=3";//参数：cityid 城市ID
    public static final String NearPerson="?action=app&do=index&stype=1";//参数：用户ID cityid 城市ID lat 纬度 lon 经度
    public static final String HeatPerson="?action=app&do=index&stype=2";

    public static final String FocusMeList="?action=app&do=toattentionlist";
    public static final String GetDoingOrder="?action=app&do=userorderlist&status=100";//参数：uid 用户ID status 订单状态
    public static final String GetRefundingOrder="?action=app&do=userorderlist&status=200";
    public static final String GetDoneOrder="?action=app&do=userorderlist&status=000";//参数：id 活动ID mtoken 用户ID
    public static final String GetMyrelease="?action=app&do=morderlist";
    public static final String OverOrderDel="?action=app&do=delorder&orderid=";//参数：id 订单ID （未处理的取消订单，已处理的删除订单接口） mid 人ID(如用户A,B,参数为a,b或b,a的ID)
    public static final String OrderHistoryList="?action=app&do=korderlist";
    public static final String OrderHistoryDetail="?action=app&do=myorderdetail&orderid=";//参数：orderid 订单ID
    public static final String GetKKDoingOrder="?action=app&do=korderlist&status=300";//参数：userid type（不填为所有 1:邀约 2:抢单待结束）
    public static final String GetKKDoneOrder="?action=app&do=korderlist&status=200";
    public static final String GetKKRefundingOrder="?action=app&do=korderlist&status=400";
    public static final String OrderHistoryOver="?action=app&do=endorder&orderid=";//俺结束抢单 参数： orderid
    public static final String OrderHistoryDo="?action=app&do=toonorder&orderid=";//进行抢单。 参数： orderid 订单id
    public static final String GetInviteKK="?action=app&do=mytokorderlist";
    public static final String GetInDetaiList="?action=app&do=finance";//参数：userid money 金额
    public static final String InOutDetail="?action=app&do=financedetail&logid=";//参数：logid 金额明细ID
    public static final String RushCancel="?action=app&do=kdelorder&orderid=";//参数：orderid 订单ID
    public static final String InviteAgree="?action=app&do=toonorder&orderid=";//参数： orderid
    public static final String InviteRefuse="?action=app&do=ktooutorder&orderid=";//参数： orderid
    public static final String UserToKa="?action=app&do=toonorderbyuser";//参数： cid 商品ID userid 用户ID cityid 城市ID  trytime   maddress:取件地址            number:人数
    public static final String FindToGetOrder="?action=app&do=torush&orderid=";// 参数： orderid 订单id
    public static final String KKPact="?action=app&do=artile&todo=great";//项目约定

    public static final String KaToUser="?action=app&do=toonorderbymid&mid=";// 参数: mid 平台人ID

    public static final String JobList="?action=app&do=openmember";//参数：uid用户ID

    public static final String EditInterest="?action=app&do=updateinterest";//参数： uid用户ID interest 兴趣爱好            -1不修改          0选择全部        多选用,分开
    public static final String EditJob="?action=app&do=updatejob";//参数： uid用户ID职业ID -1不修改

    public static final String EditSchool="?action=app&do=updateschool";//参数： uid用户ID 学历ID      取值0，表示用户选择全部 -1不修改
    public static final String EditIncome="?action=app&do=updateincome";//参数： uid用户ID收入ID   取值0，表示用户选择全部 -1不修改
    public static final String EditCity="?action=app&do=updateregion";//参数： uid用户ID 城市ID -1不修改

    public static final String EditCityList="?action=app&do=openmember";//参数：uid用户ID

    public static final String EditHeight="?action=app&do=updateheight";//参数： uid用户ID   身高
    public static final String EditWeight="?action=app&do=updateweight";//参数： uid用户ID   体重
    public static final String EditAge="?action=app&do=updatebirthday";//参数： uid用户ID   生日
    public static final String EditName="?action=app&do=updateusername";//参数： uid用户ID   名字
    public static final String EditHouse="?action=app&do=updateroom";//参数： uid用户ID
    public static final String EditCompany="?action=app&do=updatecompany";//参数： uid用户ID
    public static final String EditCar="?action=app&do=updatelicenseplate";//参数： uid用户ID
    public static final String EditAvatar="?action=app&do=updateavatar";//参数： uid用户ID
    public static final String EditSign="?action=app&do=updatesignature";//参数： uid用户ID

    public static final String id_pics="?action=app&do=imageauth";//参数: id 主键ID
    public static final String up_id_infor="?action=app&do=toauth";
    public static final String TrackLocation="?action=app&do=togeo";//获取关注人位置定位信息下单。参数：orderid 定位ID
    public static final String SetPicLevel="?action=app&do=tosetimagelev";//参数： id：图片ID level：级别(1或2)
    public static final String identity_information="?action=app&do=myauth";
    public static final String ProjectList="?action=app&do=cate";//五级菜单

    public static final String FORGET="?action=app&do=getpwd";//入参：telephone 手机号 password 密码 code:验证码 cdoe type:type：2 协议
                public static final String FORGET_CODE="?action=app&do=code&todo=getpwd";//入参： telephone 手机号 type:type：2 协议

    public static final String UpRefundPic="?action=app&do=addrefundimage";//入参： id:退款ID

    public static final String SignIn="?action=app&do=tosign";//入参：uid:用户ID

    public static final String Terms="?action=app&do=artile&todo=protocol";

    public static final String toAttention="?action=app&do=toatt&mid=";
    public static final String toSearch="?action=app&do=search&keyword=";//searchkeyword

    public static final String ToWxpay="?action=app&do=topay&todo=pay&orderid=";
    public static final String toRecharge="?action=app&do=topay";

    public static final String TradeDisputes="?action=app&do=artile&todo=disputes";
    public static final String ServiceDescription="";
    public static final String ServerStart="?action=app&do=startorder&orderid=";//入参：orderid：订单ID  uid：用户ID
    public static final String UserMemberTel="?action=app&do=lookm&mid=";//入参：mid：用户ID  uid：咖咖ID
    public static final String Version="?action=app&do=app";
    public static final String AliPayBack="alipay.php";
    public static final String TIMETYPE="yyyyMMddHHmmss";
    public static final String ALIRESULT="?action=app&do=alipayappresult";
    public static final String ToAlipay="?action=app&do=topay&todo=pay&orderid=";

    public static final String GetCities="?action=app&do=opencity";

    public static final String PublishOrder="?action=app&do=toaddorder";//type:帮忙买还是帮忙送
                                                                                                            // content:描述
                                                                                                            // sid:商品ID(如有选择)
                                                                                                            // mid:指定接单人ID
                                                                                                            // starttime:开始时间
                                                                                                            // caddress:用户详细取件地址
                                                                                                            // price:悬赏 price,expirytime:有效期
                                                                                                            // number:
                                                                                                            // gender：
                                                                                                            // 性别0:不限 1：男，2：女
                                                                                                            // minage 最小年龄
                                                                                                            // marriage 是否婚育 0不限 1未婚 2已婚 3离异 4晚婚

    public static final String ReserveTa="?action=app&do=tomaddorder&mid=";//mid:接单人ID
                                                                                                            // content:描述
                                                                                                            // sid:商品ID(如有选择)
                                                                                                            // mid:指定接单人ID
                                                                                                            // starttime:开始时间
                                                                                                            // caddress:用户详细取件地址
                                                                                                            // price:价格



}
