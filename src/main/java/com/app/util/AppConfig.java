/*
 * Holds process-wide app settings and connection and session flags as public static fields, with
 * defaults assigned in the static initializer, and owns one AppState instance tied to an Android
 * Context. init is meant to run early with a Context so that storage and packageName come from it.
 * If getStorage is called first, it falls back to the application context of the CrashApplication
 * instance instead. The remaining methods build the Chinese-language risk disclosure and the
 * account expiry notices as plain strings.
 */
package com.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.app.session.AppState;
import com.lorsaren.bacai.Service.CrashApplication;

public final class AppConfig {
    /**
     * Set by init or, while still null, filled from CrashApplication in getStorage; it is also the
     * source of packageName there.
     */
    private static Context appContext;
    /**
     * Single AppState shared by all callers of this class; it is created by whichever of init or
     * getStorage runs first and is not replaced once non-null.
     */
    private static AppState storage;
    public static boolean loaded;
    public static String account;
    public static String password;
    public static String nickname;
    public static String market;
    public static String exchange;
    public static boolean vibrate;
    public static boolean autoReconnect;
    public static int retryInterval;
    public static String localHost;
    public static String localPort;
    public static String remoteHost;
    public static String remotePort;
    public static boolean logEnabled;
    public static String deviceId;
    public static String testHost;
    public static boolean compress;
    public static String sessionId;
    public static boolean connected;
    public static boolean reconnecting;
    public static boolean initialized;
    public static boolean paused;
    public static boolean updating;
    public static boolean tradePageVisible;
    public static String token;
    public static int mode;
    public static String locale;
    public static String[] hostList;
    public static int state;
    public static String[] portList;
    public static String lastError;
    public static String remoteAddress;
    public static String email;
    public static String phone;
    public static int timeout;
    public static int pollInterval;
    public static int retryDelay;
    public static String serverHost;
    public static String serverPort;
    public static String backupHost;
    public static String backupPort;
    public static int maxRetries;
    public static boolean offlineMode;
    public static boolean wifiOnly;
    public static boolean nightMode;
    public static boolean tradingOpen;
    public static String[] pathList;
    public static int selectedIndex;
    public static boolean ready;
    public static boolean pendingSave;
    public static String packageName;
    public static boolean showNotice;
    public static String channel;
    public static String appVersion;
    public static int heartbeatSeconds;
    public static int[] backoffSeconds;
    public static int[] shortBackoff;
    public static boolean riskAccepted;
    public static boolean heartbeatEnabled;



    static {
        vibrate=true;
        autoReconnect=true;
        logEnabled=true;
        selectedIndex=-1;
        nightMode=false;
        account="";
        password="";
        market="1";
        exchange="1";
        localPort="8005";
        testHost="10.0.0.172";
        remotePort = "8500";
        compress = true;
        mode = 1;
        channel="android_hk";
        lastError="";
        remoteAddress="";
        email="";
        phone="";
        serverHost="203.0.113.10";
        serverPort="29002";
        maxRetries=20;
        backupHost="203.0.113.10";
        backupPort="29002";
        pendingSave=false;
        packageName="";
        nickname="";
        appVersion="";
        heartbeatSeconds=30;
        showNotice=true;
        // Both arrays are created once per class load and stay shared and mutable through their
        // public fields, so a change made by one caller is seen by all.
        backoffSeconds=new int[]{5,8,13};
        shortBackoff=new int[]{3,5,8};
    }

    /**
     * Lazily resolves the context, creates storage and fills packageName on first use, so it works
     * even when init was never called. Once storage exists, it returns that same instance on every
     * call.
     */
    public static AppState getStorage() {
        if( appContext == null ) {
            appContext = CrashApplication.getInstance().getApplicationContext();
        }
        if( storage == null ) {

            storage = new AppState(appContext);
        }
        // Only fills packageName when it is empty, so a value already set by init is kept.
        if(TextUtils.isEmpty(packageName))
        	packageName=appContext.getPackageName();
        return storage;
    }
    /**
     * Always replaces appContext and packageName. An AppState created earlier stays bound to the
     * context it was first built with.
     */
    public static void init(Context context) {
        appContext = context;
        if( storage == null ) {
            storage = new AppState(context);
        }
        packageName=context.getPackageName();
    }
    /**
     * Assembles the fixed risk-disclosure text with each section starting on a new indented line,
     * and returns a fresh String on each call.
     */
    public static String buildRiskDisclosure()
    {
    	String riskStr="";
    	StringBuffer stringBuffer=new StringBuffer();
    	stringBuffer.append(" 尊敬的客户：");
    	stringBuffer.append("\n    手机期货交易是指用户通过无线互联网络，用手机等无线终端进行行情浏览，自行下达期货交易指令、获取成交结果及其他相关资讯的一种服务方式。投资者可通过手机阅览行情、资讯或交易，或从网站下载安装手机软件，运行软件上网连接服务器，阅览行情、资讯或交易。本着对客户负责的态度，在此郑重提醒投资者，利用手机炒股委托方式存在包括但不限于以下风险：");
    	stringBuffer.append("\n    （1）数据传输。投资者使用手机上网交易时，技术流程为通过中国移动、中国联通、中国电信的网关进入公网即俗称的移动互联网，再连接至我司服务器。由于移动互联网数据传输等原因，交易指令可能会出现中断、停顿、延迟、数据错误等情况；手机期货交易系统在收发交易数据时，采用了专门的数据加密手段，来保护客户数据安全。投资者充分了解和认识这种加密方式从事手机期货交易存在的安全性方面风险，并能够承担由此产生的所有损失；");
    	stringBuffer.append("\n    （2）手机遗失、密码遗失。因手机丢失或使用不当，导致手机内的交易、资讯、密码等信息可能被他人获知的风险；投资者应妥善保管好密码，密码泄露或投资者身份可能被仿冒，如出现此类情况，投资者应自行承担相应责任；");
    	stringBuffer.append("\n    （3）移动网络。由于移动互联网上存在黑客恶意攻击的可能性，互联网服务器可能会出现故障及其他不可预测的因素，以及由于传输速度的原因，手机行情信息及其他期货信息可能会出现错误或延迟；");
    	stringBuffer.append("\n    （5）信息风险。G 网或互联网上发布的各种期货信息，包括但不限于分析、预测性资料，可能出现错误或被恶意误导；");
    	stringBuffer.append("\n    （6）系统攻击。由于手机本身设备及软件系统可能会受到非法攻击或病毒感染，影响行情信息和交易委托；");
    	stringBuffer.append("\n    （7）软件适配。手机配置、性能或软件系统与所提供的交易系统不相匹配，无法进行交易；");
    	stringBuffer.append("\n    （8）操作风险。投资者不具备一定的网上委托、手机操作经验，可能因操作不当造成委托失败或委托失误；");
    	stringBuffer.append("\n    （9）不可抗力风险。其他非我司原因造成不能正常发送或接收通讯网络数据，导致交易或查询失败；");
    	stringBuffer.append("\n    （10）政策变化。由于相关政策变化，手机交易规则、手机软件发生变化导致的风险。");
    	stringBuffer.append("\n    （11）身份仿冒。期货商或投资者的身份可能会被仿冒导致交易风险。");
    	stringBuffer.append("\n    （12）期货监管机关认定的其它风险。");
    	stringBuffer.append("\n  请您认真阅读以上风险揭示书，学会自我保护，希望您：");
    	stringBuffer.append("\n    （1）及时检查账户交易情况和资金股份变动情况，发现问题及时与我司联系妥善处理；");
    	stringBuffer.append("\n    （2）掌握适当的手机操作经验和手机安全防范知识，如交易登录时不使用记住账号功能、不随意借与他人使用等等，一旦发现手机使用异常或话费异常，尽快联系手机供应商或移动运营商进行检查；");
    	stringBuffer.append("\n    （3）您所使用的手机炒股软件必须是从指定网址下载；");
    	stringBuffer.append("\n    如果您申请或已申请使用我司提供手机期货交易系统，我们将认为您已经完全了解并承受手机期货交易的风险，并能够承担由此带来的损失。期货手机交易过程中，因系统运行、升级、改造、维护等原因，导致不能正常使用，请及时转换使用电话委托、网上委托等其他委托方式。如遇到任何问题和疑问，请致我司客服热线垂询。\n");
    	riskStr=stringBuffer.toString();
    	return riskStr;
    }
    /**
     * Formats the renewal reminder; for example, dayleft "5" is inserted as the day count in the
     * first sentence. An empty openShop is replaced by a generic opening-institution phrase, and a
     * null openShop or openShopTel throws NullPointerException from equals.
     */
    public static String buildExpiringNotice(String dayleft,String expdate,String openShop,String openShopTel)
    {
    	StringBuffer str=new StringBuffer();
    	String tel="";
    	// Adds the phone sentence only when a number is given; otherwise tel stays empty, so
    	// nothing follows the closing sentence.
    	if(!openShopTel.equals(""))
    	{
    		tel="联系电话："+openShopTel+"。";
    	}
    	else
    	{
    		tel=openShopTel;
    	}
    	str.append("尊敬的客户，您好！\n\t\t您的账号还有"+dayleft+"天到期，到期日期为"+expdate+"，请尽快联系"+(openShop.equals("")?"您的开户机构":openShop)+"，做续期操作。"+tel);
    	return str.toString();
    }
    /**
     * Same layout as buildExpiringNotice without the day count and expiry date, for an account
     * that has already expired.
     */
    public static String buildExpiredNotice(String openShop,String openShopTel)
    {
    	StringBuffer str=new StringBuffer();
    	String tel="";
    	if(!openShopTel.equals(""))
    	{
    		tel="联系电话："+openShopTel+"。";
    	}
    	else
    	{
    		tel=openShopTel;
    	}
    	str.append("尊敬的客户，您好！\n\t\t您的账号已过期，请尽快联系"+(openShop.equals("")?"您的开户机构":openShop)+"，做续期操作。"+tel);
    	return str.toString();
    }
}
