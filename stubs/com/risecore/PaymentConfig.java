// Stand-in for the host framework's (risecore) payment config: products by id as text.
package com.risecore;

import java.util.HashMap;
import java.util.Map;

public class PaymentConfig {
    public String publicKey;
    public Map<String, PaymentItem> items = new HashMap<>();
}
