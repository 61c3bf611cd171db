/*
 * Parse stages that Rule's constructor moves through, one section at a time.
 */
package com.pelnemex.starter.action;

enum RuleState
{
    BeforeComparisons,
    Comparisons,
    BeforeTrueActions,
    TrueActions,
    BeforeFalseActions,
    FalseActions
}
