package net.torlevo.cargoreceive.entity;

/**
 * One extra fee of a bulk-cargo order (row of "customFee"); the fields are the shared FeeRecord's.
 */
public class FeeRecord extends net.torlevo.utillibrary.Entity.FeeRecord {
}
