package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's state for its run: users (visitors have no mobile), tickets, verification codes,
 * coins and cash, and where each user is in each news channel. Also opens what the app encrypts
 * with the common key (AES/ECB/PKCS5Padding, Base64 URL-safe).
 */
class Store {

    static class User {
        int id;
        String ticket;
        String mobile = "";
        String password = "";
        String openId = "";
        String nickName = "";
        String avatarUrl = "";
        /** 金币 */
        int gold;
        /** 零钱(分) */
        int credit;
        /** 累计收入(分) */
        int income;
        long registerTime;
        /** feed rewards taken today */
        int feedRewardsToday;
        /** the user whose invite code signed this one up (0: none) */
        int masterId;
        /** dog food fed in the ad layout's period foodPeriod (AdHandler) */
        long foodPeriod;
        int foodFed;
        /** gift id -> its coins, 0 once paid (AdHandler gives them, LandingHandler.napAdd pays them) */
        final Map<String, Integer> gifts = new HashMap<>();
        /** task id -> times the user took it (FunctionHandler) */
        final Map<String, Integer> tasks = new HashMap<>();
        /** moves of gold and of cash (fen), oldest first: {description, createTime, amount} (AccountHandler) */
        final List<Map<String, Object>> goldDetails = new ArrayList<>();
        final List<Map<String, Object>> creditDetails = new ArrayList<>();
    }

    private final byte[] mKey;
    private int mNextUserId = 10001;
    final Map<Integer, User> users = new LinkedHashMap<>();
    /** mobile -> code sent */
    final Map<String, String> verifyCodes = new HashMap<>();
    /** WeChat access token -> openid */
    final Map<String, String> wxTokens = new HashMap<>();
    /** userId:channelId -> next article index */
    final Map<String, Integer> newsCursors = new HashMap<>();
    /** article id -> detail page views */
    final Map<Integer, Integer> articleViews = new HashMap<>();

    Store(String commonKey) {
        mKey = commonKey.getBytes(StandardCharsets.UTF_8);
    }

    User newUser() {
        User user = new User();
        user.id = mNextUserId++;
        user.ticket = StubServer.randomString(32);
        user.registerTime = System.currentTimeMillis();
        users.put(user.id, user);
        return user;
    }

    User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** Decrypts Base64(AES("version^userId^ticket")); null if it does not open or names no user with that ticket. */
    User userOfBaseKey(String baseKey) {
        String plain = decrypt(baseKey);
        if (plain == null) {
            return null;
        }
        String[] parts = plain.split("\\^", -1);
        if (parts.length < 3) {
            return null;
        }
        try {
            User user = users.get(Integer.parseInt(parts[1]));
            return user != null && user.ticket.equals(parts[2]) ? user : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    String decrypt(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(mKey, "AES"));
            return new String(cipher.doFinal(Base64.getUrlDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
