/*
 * Three grammatical gender constants, with ordinals 0, 1 and 2.
 */
package com.pelnemex.starter.support;

enum Gender{
	Masculine,
	Neuter,
    Feminine
}
