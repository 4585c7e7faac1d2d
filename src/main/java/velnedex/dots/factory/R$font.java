package velnedex.dots.factory;

public final class R$font {
}
