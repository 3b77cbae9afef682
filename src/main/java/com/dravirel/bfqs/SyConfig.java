/*
 * Holds channel settings read by SDKDelegate. channel tags other-pay requests and the pay ctext,
 * and each appstore_ids row pairs a price string with a store product id. getAppstoreId matches
 * the price as an exact string, so "19.9" matches but "19.90" does not.
 */
package com.dravirel.bfqs;

public class SyConfig {
	public static String channel = "bf_eyou_en";

	public static String appstore_ids[][] = {
			{"19.9","bnto.0bvt.eoath.199",},
			{"49.9","bnto.0bvt.eoath.499",},
			{"149.9","bnto.0bvt.eoath.1499",},
			{"299.9","bnto.0bvt.eoath.2999",},
			{"499.9","bnto.0bvt.eoath.4999",},
			{"999.9","bnto.0bvt.eoath.9999",},
			{"9.9","bnto.0bvt.eoath.60",},
			{"29.9","bnto.0bvt.eoath.180",},
			{"39.9","bnto.0bvt.eoath.240",},
			{"59.9","bnto.0bvt.eoath.599",},
			{"69.9","bnto.0bvt.eoath.699",},
			{"79.9","bnto.0bvt.eoath.799",},
			{"89.9","bnto.0bvt.eoath.899",},
			{"99.9","bnto.0bvt.eoath.999",},
			{"109.9","bnto.0bvt.eoath.1099",},
			{"199.9","bnto.0bvt.eoath.1999",},
			{"399.9","bnto.0bvt.eoath.3999",},
			{"599.9","bnto.0bvt.eoath.5999",},
			{"699.9","bnto.0bvt.eoath.6999",},
			{"799.9","bnto.0bvt.eoath.7999",},
			{"899.9","bnto.0bvt.eoath.8999",},
	};
}
