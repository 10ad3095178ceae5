package com.solrino.person.reserved;

/**
 * This class has no members, and nothing in the shown code refers to it.
 */
public class ReservedPlaceholder {
}
