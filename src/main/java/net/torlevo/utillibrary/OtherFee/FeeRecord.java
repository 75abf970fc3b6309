package net.torlevo.utillibrary.OtherFee;

/**
 * The extra fee as the fee payment screen names it: the shared Entity.FeeRecord.
 */
public class FeeRecord extends net.torlevo.utillibrary.Entity.FeeRecord {
}
