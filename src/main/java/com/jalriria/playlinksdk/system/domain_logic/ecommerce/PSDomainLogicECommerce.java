/*
 * Internal e-commerce type that adds nothing to the public e-commerce domain.
 */
package com.jalriria.playlinksdk.system.domain_logic.ecommerce;

import com.jalriria.playlinksdk.api.PSDomainECommerce;

public interface PSDomainLogicECommerce extends PSDomainECommerce {
}
