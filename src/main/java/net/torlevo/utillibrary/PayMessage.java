package net.torlevo.utillibrary;

import net.torlevo.utillibrary.OtherFee.PayOtherFee;

/**
 * Payment parameters and amounts for paying an order (walletapi 7111): the same fields as the
 * extra-fee payment's PayOtherFee.
 */
public class PayMessage extends PayOtherFee {
}
