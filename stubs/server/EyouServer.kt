package server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.zalbezo.gp.utils.AESEncode
import com.zalbezo.gp.utils.MD5Utils
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID
import kotlin.random.Random

/**
 * Stand-in for the SDK's backend server, which can't be had here. It answers every call that
 * com.zalbezo.gp.repository.EyouRepository makes: a POST to /<method name> with form fields
 * (`payload` = AESEncode JSON, `order_info` = spliced fields), answered with JSON whose keys are the
 * beans' property names. Every answer is computed from the request and the in-memory [State],
 * which starts from plain defaults and is changed by requests; tests may set what no request sets
 * (activity flags, likes done, pay-back rows, free-purchase states, blacklist).
 *
 * Tests start it in-process (testsupport.ServerRule); for a run: `server.EyouServer [port]`.
 */
class EyouServer {

    private var http: HttpServer? = null
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val aes = AESEncode()
    var verbose = false

    /** Everything the server knows; [reset] starts over from the defaults. */
    @Volatile var state = State()
        private set

    val isRunning get() = http != null

    fun start(port: Int) {
        http = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    @Synchronized fun reset() {
        state = State()
    }

    class Account(var name: String, var password: String?, val uid: String, var email: String = "") {
        var tourist = false
        var bound = false
        var deleted = false
        var phone: String? = null
        val links = mutableSetOf<String>()
    }

    class PhoneCode(val uid: String, val area: String, val phone: String, val code: String)

    class Order(val userId: String, val sku: String, val amount: String) {
        var paid = false
    }

    /**
     * Accounts, orders, codes and activity states live only in this object, so stop(), reset() or
     * a new process loses them all, unlike the real backend, whose accounts outlive a restart.
     */
    class State {
        val accounts = mutableListOf<Account>()
        /** Device (android_id) that registered a tourist account -> its uid. */
        val devices = mutableMapOf<String, String>()
        val installs = mutableSetOf<String>()
        /** uids of tracked logins; a login's seqid is its position. */
        val logins = mutableListOf<String>()
        /** Token -> the code "sent" by SMS for it. */
        val phoneCodes = mutableMapOf<String, PhoneCode>()
        val orders = mutableMapOf<String, Order>()
        val rewardedReceipts = mutableSetOf<String>()
        /** uids whose payments are refused (466). */
        val blacklist = mutableSetOf<String>()
        /** uid -> its pay-back rows (orderId, product, sku, amount, currency, repayStatus). */
        val payBacks = mutableMapOf<String, MutableList<MutableMap<String, String>>>()
        /** "uid|sku" -> free-purchase state (isPurchasable, purchaseStatus, refundStatus, giftPackStatus, googleOrderId). */
        val freePurchases = mutableMapOf<String, MutableMap<String, String>>()
        val customerTokens = mutableMapOf<String, String>()
        /** Facebook access token -> Facebook user id. */
        val fbIds = mutableMapOf<String, String>()
        val fbProfiles = mutableMapOf<String, Map<String, String?>>()
        /** Roles ("uid|server|role") that shared, likes done ("role|index"), FB ids each role invited. */
        val shared = mutableSetOf<String>()
        val liked = mutableSetOf<String>()
        val invited = mutableMapOf<String, MutableSet<String>>()
        /** Password mails sent, "email username". */
        val mails = mutableListOf<String>()
        val settings = mutableMapOf(
            "share" to "1", "invite" to "1", "like" to "1", "rate_flag" to "1", "payment_flag" to "1",
            "fb_flag" to "1", "show_bbs" to "1", "fb_group_flag" to "0", "isDeleteAccount" to "1",
            "isOfflineActivity" to "0", "googleloginflag" to "1", "isShowFloat" to "1", "isShowContact" to "1",
            "isLoginBtn" to "1", "infoflag" to "1", "isShowAddAccount" to "1", "isCountDown" to "0",
            "latestVersion" to "", "isUpdate" to "0", "uprDesc" to "A new version is available.",
            "webBuildUrl" to "https://download.game-sdk.example/app.apk", "localCurrency" to "2",
            "continentId" to "1", "ipGeo" to "US", "limitTime" to "72",
            "fbPage" to "https://www.facebook.com/000000000000000/", "sharePic" to "https://img.game-sdk.example/share.png",
            "shareExplain" to "Share the game on Facebook to get a gift pack.", "shareLink" to "https://www.game-sdk.example/",
            "likeExplain" to "Like our pages to get gifts.", "inviteExplain" to "Invite friends to get gift packs.",
            "inviteMessage" to "Come and play with me!", "bannerUrl" to "https://img.game-sdk.example/free.png"
        )
        val likes = listOf("Fan page" to "Like the fan page", "Group" to "Join the player group")
        /** Invite targets: friends needed -> gift. */
        val inviteTargets = listOf(3 to "Gift pack S", 5 to "Gift pack M", 10 to "Gift pack L")
        val countries = listOf(
            group("C", country("86", "China", "中国", "China", "China", "Китай", "الصين", "จีน", "Tiongkok")),
            group("J", country("81", "Japan", "日本", "Japón", "Japão", "Япония", "اليابان", "ญี่ปุ่น", "Jepang")),
            group("T", country("66", "Thailand", "泰国", "Tailandia", "Tailândia", "Таиланд", "تايلاند", "ไทย", "Thailand")),
            group("U", country("1", "United States", "美国", "Estados Unidos", "Estados Unidos", "США", "الولايات المتحدة", "สหรัฐอเมริกา", "Amerika Serikat"))
        )

        /** The free-purchase state of uid and sku, created open and not bought. */
        fun freePurchase(uid: String, sku: String) = freePurchases.getOrPut("$uid|$sku") {
            mutableMapOf("isPurchasable" to "1", "purchaseStatus" to "0", "refundStatus" to "0", "giftPackStatus" to "0", "googleOrderId" to "")
        }

        fun addPayBack(uid: String, orderId: String, product: String, sku: String, amount: String, currency: String) {
            payBacks.getOrPut(uid) { mutableListOf() } += mutableMapOf("orderId" to orderId, "product" to product,
                "sku" to sku, "amount" to amount, "currency" to currency, "repayStatus" to "0")
        }

        fun user(uid: String?) = accounts.find { it.uid == uid && !it.deleted }

        fun named(name: String?) = accounts.find { it.name == name }

        fun linked(link: String) = accounts.find { link in it.links && !it.deleted }

        fun newAccount(name: String, password: String?) =
            Account(name, password, (100001 + accounts.size).toString()).also { accounts += it }

        private fun group(title: String, vararg items: Map<String, String>) = mapOf("title" to title, "items" to items.toList())

        private fun country(code: String, vararg names: String) = mapOf("codeKey" to code) +
            listOf("enKey", "zhKey", "esKey", "ptKey", "ruKey", "arKey", "thKey", "idKey").zip(names)
    }

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestURI.path.trim('/')
        var httpCode = 200
        val text = try {
            val params = form(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            val reply = synchronized(this) { answer(method, params, exchange.remoteAddress.address.hostAddress) }
            if (verbose) println("EyouServer $method $params -> $reply")
            if (reply == null) { httpCode = 404; "no such call: $method" } else json.toJson(reply)
        } catch (e: Exception) {
            httpCode = 500
            e.toString()
        }
        val bytes = text.toByteArray()
        exchange.sendResponseHeaders(httpCode, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun form(text: String): MutableMap<String, String> = text.split('&').filter { it.isNotEmpty() }
        .associateTo(mutableMapOf()) {
            val i = it.indexOf('=').let { i -> if (i < 0) it.length else i }
            URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(minOf(i + 1, it.length)), "UTF-8")
        }

    private fun ok(vararg fields: Pair<String, Any?>) = mapOf("status" to "1", "code" to "100") + fields

    /** A refusal; its text goes under every name the beans read it by. */
    private fun fail(code: String, text: String, status: String = "0") =
        mapOf("status" to status, "code" to code, "msg" to text, "message" to text, "info" to text)

    /** The game id and the secret, where the request sends them, are this game's. */
    private fun isGame(p: Map<String, String>): Boolean {
        val id = p["Client_id"] ?: p["gameid"] ?: p["game_id"]
        val secret = p["Client_secret"] ?: p["gamekey"] ?: p["game_key"]
        return (id == null || id == GAME_ID) && (secret == null || secret == SECRET)
    }

    /** A password sent plain or as AESEncode text. */
    private fun matches(sent: String?, password: String?) = password != null && (sent == password || aes.decrypt(sent.orEmpty()) == password)

    private fun answer(method: String, p: MutableMap<String, String>, ip: String): Map<String, Any?>? {
        p.remove("order_info")?.let { p.putAll(form(it)) }
        p.remove("payload")?.let { payload ->
            val plain = aes.decrypt(payload) ?: return fail("400", "unreadable payload")
            (json.fromJson(plain) as Map<*, *>).forEach { (k, v) -> p[k.toString()] = v.toString() }
        }
        val s = state
        val roleKey = "${p["uid"]}|${p["serverid"]}|${p["roleid"]}"
        if (!isGame(p)) return fail("102", "unknown game or wrong secret")
        return when (method) {
            "registerForEyou" -> {
                val name = p["Username"].orEmpty()
                val email = p["Email"].orEmpty()
                val device = p["android_id"].orEmpty()
                val tourist = name.isNotEmpty() && (name == device || name == p["advertiserid"])
                when {
                    name.isBlank() -> fail("101", "username is empty")
                    p["Password"].isNullOrEmpty() -> fail("103", "password is empty")
                    email.isNotEmpty() && '@' !in email -> fail("105", "email is not valid")
                    s.named(name) != null || (tourist && device in s.devices) -> fail("401", "username already exists")
                    else -> s.newAccount(name, p["Password"]).let {
                        it.email = email
                        it.tourist = tourist
                        if (tourist) s.devices[device] = it.uid
                        ok("uid" to it.uid)
                    }
                }
            }
            "eyouLogin" -> {
                val account = s.named(p["Username"])
                val password = aes.decrypt(p["Password"].orEmpty())
                when {
                    p["Username"].isNullOrBlank() -> fail("101", "username is empty")
                    password.isNullOrEmpty() -> fail("103", "password is not valid")
                    account == null -> fail("201", "account is not registered")
                    account.deleted -> fail("254", "account is deactivated")
                    account.password != password -> fail("202", "wrong password")
                    else -> ok("uid" to account.uid, "sdkuid" to account.uid)
                }
            }
            "getFBIdForBusiness" -> {
                val token = p["access_token"].orEmpty()
                if (token.isEmpty()) mapOf("data" to emptyList<Any>())
                else mapOf("data" to listOf(mapOf("id" to s.fbIds.getOrPut(token) { (10000001 + s.fbIds.size).toString() },
                    "app" to mapOf("id" to FB_APP_ID))))
            }
            "fbLogin" -> {
                val ids = p.filterKeys { it.startsWith("fb_id_") }.values.filter { it.isNotEmpty() && it != "null" }
                if (ids.isEmpty()) fail("101", "no facebook id")
                else {
                    val account = ids.firstNotNullOfOrNull { s.linked("fb:$it") }
                        ?: s.newAccount("fb:${ids[0]}", null).also { a -> ids.forEach { a.links += "fb:$it" } }
                    ok("uid" to account.uid, "eyou_is_bound" to if (account.bound) "1" else "0") + ("status" to "2")
                }
            }
            "googleLogin" -> {
                val id = p["userid"].orEmpty()
                val sign = MD5Utils.md5Sign(aes.encrypt(id + p["gameid"] + p["time"]).trim())
                when {
                    sign != p["sign"] -> fail("403", "sign error")
                    id.isEmpty() -> fail("101", "no google account")
                    else -> (s.linked("google:$id") ?: s.newAccount("google:$id", null).also { it.links += "google:$id" }).let {
                        it.email = p["usermail"].orEmpty()
                        ok("uid" to it.uid, "eyou_is_bound" to if (it.bound) "1" else "0")
                    }
                }
            }
            "getLocalCurrency" -> ok("code" to s.settings["localCurrency"], "continentId" to s.settings["continentId"],
                "ip" to ip, "ipGeo" to s.settings["ipGeo"])
            "userLoginTrack" -> if (s.user(p["user_id"]) == null) fail("201", "user not found") else {
                s.logins += p["user_id"]!!
                ok("seqid" to s.logins.size.toString())
            }
            "uploadFBUserInfo" -> {
                s.fbProfiles[p["id"].orEmpty()] = listOf("name", "first_name", "last_name", "email").associateWith { p[it] }
                ok()
            }
            "getCustomerToken" -> {
                val sign = MD5Utils.md5Sign(p["gameid"] + p["hdinfo"] + p["roleid"] + p["rtime"] + p["serverid"] + p["userid"] + TOKEN_KEY)
                when {
                    sign != p["sign"] -> fail("403", "sign error")
                    s.user(p["userid"]) == null -> fail("201", "user not found")
                    else -> UUID.randomUUID().toString().replace("-", "").let {
                        s.customerTokens[it] = p["userid"]!!
                        ok("token" to it)
                    }
                }
            }
            "eyouAccountBind" -> {
                val account = s.user(p["user_id"])
                val name = p["user_name"].orEmpty()
                when {
                    account == null -> fail("201", "user not found")
                    name.isBlank() -> fail("101", "username is empty")
                    p["password"].isNullOrEmpty() -> fail("103", "password is empty")
                    s.named(name).let { it != null && it != account } -> fail("401", "username already exists")
                    else -> {
                        account.name = name
                        account.password = p["password"]
                        account.bound = true
                        ok()
                    }
                }
            }
            "touristBind" -> {
                val account = s.user(p["Userid"])
                val name = p["Username"].orEmpty()
                when {
                    account == null -> fail("201", "user not found")
                    account.name != p["OldUsername"] || !matches(p["OldPassword"], account.password) -> fail("202", "wrong tourist account")
                    name.isBlank() -> fail("101", "username is empty")
                    p["Password"].isNullOrEmpty() -> fail("103", "password is empty")
                    s.named(name) != null -> fail("401", "username already exists")
                    else -> {
                        account.name = name
                        account.password = p["Password"]
                        account.tourist = false
                        ok()
                    }
                }
            }
            "checkBindPhone" -> s.user(p["uid"]).let {
                when {
                    it == null -> fail("201", "user not found")
                    it.phone == null -> ok()
                    else -> fail("109", "a phone is already bound", "1")
                }
            }
            "getPhoneCode" -> {
                val sign = MD5Utils.md5Sign(p["area"] + p["game_id"] + p["phone"] + p["uid"] + PHONE_SALT)
                when {
                    sign != p["sign"] -> fail("403", "sign error")
                    s.user(p["uid"]) == null -> fail("201", "user not found")
                    p["phone"].isNullOrBlank() -> fail("104", "phone number is empty")
                    else -> {
                        // No SMS is sent here, while the real service texts the code to the phone;
                        // a test finds it in phoneCodes under the returned token, or on standard
                        // output when verbose is on.
                        val code = Random.nextInt(100000, 1000000).toString()
                        val token = UUID.randomUUID().toString().replace("-", "")
                        s.phoneCodes[token] = PhoneCode(p["uid"]!!, p["area"].orEmpty(), p["phone"]!!, code)
                        if (verbose) println("EyouServer SMS to +${p["area"]} ${p["phone"]}: $code")
                        ok("token" to token)
                    }
                }
            }
            "bindPhone", "updatePwdByPhone" -> {
                val account = s.user(p["uid"])
                val sent = s.phoneCodes[p["token"]]
                val phone = "+${p["area"]} ${p["phone"]}"
                when {
                    account == null -> fail("201", "user not found")
                    sent == null || sent.uid != account.uid || sent.area != p["area"] || sent.phone != p["phone"] || sent.code != p["code"] ->
                        fail("105", "wrong verification code")
                    method == "bindPhone" -> {
                        s.phoneCodes.remove(p["token"])
                        account.phone = phone
                        ok()
                    }
                    account.phone != phone -> fail("106", "this phone is not bound to the account")
                    !matches(p["old_pwd"], account.password) -> fail("202", "wrong password")
                    p["new_pwd"].isNullOrEmpty() -> fail("103", "password is empty")
                    else -> {
                        s.phoneCodes.remove(p["token"])
                        account.password = p["new_pwd"]
                        ok()
                    }
                }
            }
            "getFloatFBLink" -> ok("info" to mapOf("sharepic" to s.settings["sharePic"], "url" to s.settings["fbPage"]))
            "forgetPwd" -> s.named(p["username"]).let {
                when {
                    it == null || it.deleted -> fail("308", "username not found")
                    it.email.isEmpty() || it.email != p["email"] -> fail("310", "email does not match the account")
                    else -> {
                        // No mail leaves this stub, whereas the real service mails the account;
                        // the request is only recorded in mails for a test to check.
                        s.mails += "${it.email} ${it.name}"
                        ok()
                    }
                }
            }
            "deleteAccount" -> s.user(p["user_id"])?.let {
                it.deleted = true
                ok()
            } ?: fail("201", "user not found")
            "getCountryList" -> ok("list" to s.countries)
            "getActiveInfo" -> ok(*ACTIVE_FLAGS.map { it to s.settings[it] }.toTypedArray())
            "upGrade" -> {
                val latest = s.settings["latestVersion"].orEmpty()
                val newer = latest.isNotEmpty() && compareVersions(latest, p["version"].orEmpty()) > 0
                ok(*UPGRADE_FLAGS.map { it to s.settings[it] }.toTypedArray(), "switch" to if (newer) "1" else "0",
                    "uprDesc" to s.settings["uprDesc"], "isUpdate" to s.settings["isUpdate"],
                    "urlBuildid" to if (p["pack_type"] == "2") s.settings["webBuildUrl"] else p["currentbuildid"])
            }
            "installInfoTrack" -> if (s.installs.add(p["advertiserid"].orEmpty())) ok()
                else ok("code" to "101", "message" to "install already tracked")
            "getFBShare" -> when {
                s.settings["share"] != "1" -> fail("100", "no share event", "1")
                !p["sendpack"].isNullOrEmpty() -> {
                    s.shared += roleKey
                    ok()
                }
                else -> ok("status" to "2", "shareExplain" to s.settings["shareExplain"], "sharelink" to s.settings["shareLink"],
                    "sharepic" to s.settings["sharePic"], "isend" to if (roleKey in s.shared) "1" else "0")
            }
            "getFBLikeList" -> if (s.settings["like"] != "1") fail("100", "no like event", "1")
                else ok("status" to "2", "explain" to s.settings["likeExplain"], "likelink" to s.settings["fbPage"],
                    "data" to s.likes.mapIndexed { i, (title, content) ->
                        mapOf("logo" to "https://img.game-sdk.example/like$i.png", "title" to title, "content" to content,
                            "complete" to if ("$roleKey|$i" in s.liked) "1" else "0")
                    })
            "getFBInviteList" -> {
                val invited = s.invited.getOrPut(roleKey) { mutableSetOf() }
                val ids = p["invitefbid"].orEmpty().split('|').filter { it.isNotEmpty() }
                when {
                    s.settings["invite"] != "1" -> fail("100", "no invite event", "1")
                    p["saveinvite"] == "1" && p["activeid"] != INVITE_ID -> fail("104", "no such invite event")
                    p["saveinvite"] == "1" && !invited.addAll(ids) -> fail("100", "friend already invited", "1")
                    else -> ok("status" to "2", "id" to INVITE_ID,
                        "invitelang" to URLEncoder.encode(s.settings["inviteMessage"], "UTF-8"),
                        "maxinvitenum" to s.inviteTargets.last().first.toString(), "invitenum" to invited.size.toString(),
                        "explain" to s.settings["inviteExplain"],
                        "data" to s.inviteTargets.mapIndexed { i, (needed, gift) ->
                            mapOf("targetlogo" to "https://img.game-sdk.example/invite$i.png", "targetnum" to needed.toString(),
                                "packcomtent" to gift, "complete" to if (invited.size >= needed) "1" else "0")
                        })
                }
            }
            "getPayBackList" -> ok("list" to mapOf("data" to s.payBacks[p["user_id"]].orEmpty(), "limitTime" to s.settings["limitTime"]))
            "getPayBackCallBack" -> s.payBacks.values.flatten().find { it["orderId"] == p["ey_order_id"] }.let {
                when {
                    it == null -> fail("404", "order not found")
                    it["repayStatus"] != "0" -> fail("409", "order already delivered")
                    else -> {
                        it["repayStatus"] = "1"
                        ok()
                    }
                }
            }
            "getGoogleOrder" -> when {
                s.user(p["user_id"]) == null -> fail("201", "user not found")
                p["sku"].isNullOrEmpty() -> fail("104", "sku is empty")
                else -> {
                    val id = "EY%08d".format(s.orders.size + 1)
                    s.orders[id] = Order(p["user_id"]!!, p["sku"]!!, p["amount"].orEmpty())
                    ok("data" to mapOf("eyOrderId" to id, "sku" to p["sku"], "amount" to p["amount"]))
                }
            }
            "getGoogleCallBack" -> s.orders[p["ey_order_id"]].let {
                when {
                    it == null -> fail("404", "order not found")
                    it.userId in s.blacklist -> fail("466", "account is blacklisted")
                    it.paid -> fail("409", "order already credited")
                    else -> {
                        it.paid = true
                        s.freePurchases["${it.userId}|${it.sku}"]?.takeIf { f -> f["purchaseStatus"] == "0" }?.putAll(mapOf(
                            "purchaseStatus" to "1", "refundStatus" to "1", "giftPackStatus" to "1", "googleOrderId" to p["ey_order_id"]!!))
                        ok()
                    }
                }
            }
            "getGooglePreOrderReward" -> when {
                s.user(p["user_id"]) == null -> fail("201", "user not found")
                !s.rewardedReceipts.add(p["receipt_token"].orEmpty()) -> fail("409", "reward already claimed")
                else -> ok()
            }
            "getFreePurchaseInfo" -> s.freePurchases["${p["user_id"]}|${p["sku"]}"]?.let {
                ok("data" to it + ("bannerUrl" to s.settings["bannerUrl"]))
            } ?: fail("404", "no free purchase for this item")
            "getFreePurchaseAction" -> s.freePurchases.filterKeys { it.startsWith("${p["user_id"]}|") }.values
                .find { it["googleOrderId"] == p["google_order_id"] }.let {
                    when {
                        it == null -> fail("404", "order not found")
                        p["action"] == "1" && it["refundStatus"] == "1" -> {
                            it["refundStatus"] = "2"
                            it["giftPackStatus"] = "0"
                            ok()
                        }
                        p["action"] == "2" && it["giftPackStatus"] == "1" -> {
                            it["giftPackStatus"] = "2"
                            it["refundStatus"] = "3"
                            ok()
                        }
                        else -> fail("301", "this action is not available")
                    }
                }
            else -> null
        }
    }

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        return (0 until maxOf(x.size, y.size)).map { x.getOrElse(it) { 0 }.compareTo(y.getOrElse(it) { 0 }) }.firstOrNull { it != 0 } ?: 0
    }

    companion object {
        /** The game's id and secret (src/main/res/values/config.xml), and the default port of zalbezo_url there. */
        const val GAME_ID = "1001"
        const val SECRET = "a374a925ef6c8631"
        const val PORT = 18765
        const val FB_APP_ID = "200000000000001"
        const val INVITE_ID = "1"
        /** The sign salts the client's requests use. */
        const val PHONE_SALT = "YOUR_SIGN_SALT"
        const val TOKEN_KEY = "YOUR_SIGN_SECRET_KEY"
        private val ACTIVE_FLAGS = listOf("share", "invite", "like", "rate_flag", "payment_flag", "fb_flag", "show_bbs",
            "fb_group_flag", "isDeleteAccount", "isOfflineActivity")
        private val UPGRADE_FLAGS = listOf("googleloginflag", "isShowFloat", "isShowContact", "isLoginBtn", "infoflag",
            "isShowAddAccount", "isCountDown")

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: PORT
            EyouServer().apply { verbose = true }.start(port)
            println("EyouServer (stand-in) listening on http://localhost:$port/")
        }
    }
}
