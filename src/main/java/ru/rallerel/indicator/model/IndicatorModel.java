package ru.rallerel.indicator.model;

import ru.rallerel.data.file.FileDescriptor;

public class IndicatorModel extends FileDescriptor {
}
