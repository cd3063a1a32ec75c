package co.dorvobex
