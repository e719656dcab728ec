package unnamed;

import com.google.errorprone.annotations.Modifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import com.google.errorprone.annotations.RequiredModifiers;

/**
 * 标记必须声明为 final 的字段。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@RequiredModifiers(modifier = {Modifier.FINAL})
public @interface FinalField {}
